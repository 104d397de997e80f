/*
 * Declares what a shop pack screen's view model must offer: lists of Basic, Mega and Giga pack UI
 * models, each built from a LiveData of cached in-app SKU details, together with sale-state
 * queries, a sale SKU lookup by id and an analytics hook for opening a pack.
 */
package pl.weldevo.drumloops.shop.shop.pack.viewmodel

import androidx.lifecycle.LiveData
import app.payments.CachedSkuDetails
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

interface IShopPackViewModel {

    fun getSalePackSku(id: Int): LiveData<String>

    fun allBasicPacks(
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>,
    ): LiveData<List<BasicPackUiModel>>

    fun allMegaPacks(
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>,
    ): LiveData<List<MegaPackUiModel>>

    fun allGigaPacks(
        inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>,
    ): LiveData<List<GigaPackUiModel>>

    fun isSaleTime(inAppSkuDetailsLD: LiveData<List<CachedSkuDetails>>): LiveData<Boolean>

    fun isFirstOpenSaleTime(): LiveData<Boolean>

    fun sendOnShopPackOpenEventToAnalytics(packName: String)

}
