package lib.core.impl.payments

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.billing.CachedPurchase
import app.billing.ContainsSkuFlow
import app.billing.GMSPaymentsRepo
import app.billing.LocalBillingDao
import app.billing.SkusFromPurchases
import app.config.AppConfig
import app.core.payments.PurchaseEvent
import app.payments.CachedSkuDetails
import app.payments.Payments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Payments through Play Billing. skus are every SKU of the app; an owned purchase of one of
 * noAdsSkus turns ads off.
 */
class BillingPayments(
    activity: Activity,
    skus: MutableList<String>,
    private val noAdsSkus: List<String>,
    billingConfig: AppConfig
) : Payments {

    private val repo = GMSPaymentsRepo(activity.application, skus, noAdsSkus, billingConfig)
    private val purchases = repo.getLocalBillingDb().skuDetailsDao().getPurchases()
    private val keepCurrent = Observer<List<CachedPurchase>> { }

    init {
        // Observed for as long as the payments live, so isNoAdsActive reads the stored purchases
        purchases.observeForever(keepCurrent)
    }

    override val appPackageName: String = activity.packageName
    override val events: Collection<String> = skus
    override val skuDetails: LiveData<List<CachedSkuDetails>> =
        (repo.getLocalBillingDb().purchaseDao() as LocalBillingDao).getSkuDetailsLiveData()

    override fun connectToStore() = repo.connect()

    override fun buy(activity: Activity, sku: String) {
        repo.buy(activity, sku)
    }

    override fun noAdsActive(): Flow<Boolean> = ContainsSkuFlow(purchasesFlow(), repo)

    override fun isNoAdsActive() = purchases.value.orEmpty().any { noAdsSkus.contains(it.data.sku) }

    override fun ownedPurchases(): LiveData<List<String>> = Transformations.map(purchases, SkusFromPurchases())

    override fun newLoopsBoughtEvent(): LiveData<PurchaseEvent> = repo.events

    // The stored purchases as a Flow; the LiveData is observed on the main thread
    private fun purchasesFlow() = callbackFlow {
        val observer = Observer<List<CachedPurchase>> { offer(it) }
        purchases.observeForever(observer)
        awaitClose { purchases.removeObserver(observer) }
    }.flowOn(Dispatchers.Main)
}
