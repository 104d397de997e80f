/*
 * Declares the contract ShopViewModel implements: SKU streams for each pack tier and the Giga info
 * SKU, per-loop price text, a Giga sale check, tab-selection analytics and recording the first
 * shop open.
 */
package pl.weldevo.drumloops.shop.shop.viewmodel

import androidx.lifecycle.LiveData
import app.payments.CachedSkuDetails

interface IShopViewModel {

    val basicPackSku: LiveData<String>

    val megaPackSku: LiveData<String>

    val gigaPackSku: LiveData<String>

    val gigaPackInfoSku: LiveData<String>

    fun packLoopPrice(skuDetails: CachedSkuDetails?, quantity: Int): String?

    fun isSaleTime(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>): LiveData<Boolean> //For GigaPack

    fun sendOnPackSelectedEventToAnalytics(position: Int)

    fun setDateIfIsFirstOpen()

}
