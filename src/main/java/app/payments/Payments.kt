package app.payments

import android.app.Activity
import androidx.lifecycle.LiveData
import app.core.payments.PurchaseEvent
import kotlinx.coroutines.flow.Flow

/**
 * The app's in-app purchases. events holds every SKU of the app and skuDetails the store's details
 * of them. "No ads" (premium) is active while an owned purchase has one of the ads-off SKUs.
 */
interface Payments {
    val appPackageName: String
    val events: Collection<String>
    val skuDetails: LiveData<List<CachedSkuDetails>>

    val purchaseStatus: Flow<Boolean> get() = noAdsActive()

    /**
     * Connects to the store and loads the owned purchases and the SKU details.
     */
    fun connectToStore()

    fun buy(activity: Activity, sku: String)

    fun startPayment(activity: Activity, sku: String) = buy(activity, sku)

    fun noAdsActive(): Flow<Boolean>

    fun noAdsBoughtFlow() = noAdsActive()

    fun isNoAdsActive(): Boolean

    fun isPremium() = isNoAdsActive()

    /**
     * SKUs of the owned purchases.
     */
    fun ownedPurchases(): LiveData<List<String>>

    fun newLoopsBoughtEvent(): LiveData<PurchaseEvent>

    fun currentSale() = skuDetails
}
