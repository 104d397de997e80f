/*
 * Connects to Play Billing and routes its callbacks. Once setup reports OK, SKU details are
 * requested asynchronously and owned purchases are fetched, and each purchase set is handed to a
 * coroutine on the IO scope. Store results arrive in onPurchasesUpdated, and a lost connection
 * reconnects after the configured delay. The flags flowInProgress, queryInProgress and lastError
 * are public and are set by the listeners below.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.config.AppConfig
import app.core.payments.BillingErrorType
import app.core.payments.PurchaseEvent
import app.extensions.PlainSingleLiveEvent
import app.extensions.createJob
import app.extensions.createScope
import app.extensions.launchCoroutine
import app.payments.CachedSkuDetails
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.Dispatchers
import pl.weldevo.gms.payments.LocalBillingDb
import timber.log.Timber

/**
 * The Play Billing side of the payments: the billing client, and the local billing database that
 * keeps the store's SKU details and the owned purchases. A purchase counts once the store reports it
 * purchased (not pending); it is then acknowledged and stored.
 */
class GMSPaymentsRepo(
    val application: Application,
    private val skus: List<String>,
    val noAdsSkus: List<String>,
    private val config: AppConfig
) : PurchasesUpdatedListener, BillingClientStateListener {

    // The app sells no consumable SKU
    val consumableSkus = emptyList<String>()
    val events = PlainSingleLiveEvent<PurchaseEvent>()
    var flowInProgress = false
    var queryInProgress = false
    var lastError: BillingResult? = null
    /**
     * This object is the purchase listener and, through connect, the state listener, so store
     * callbacks land in the methods below. Pending purchases are allowed.
     */
    val billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
    private val billingDb by lazy(LocalBillingDbProvider(this))
    /**
     * A fresh job joined with Dispatchers.IO, so process and buy run their coroutines off the main
     * thread.
     */
    private val scope = createScope(createJob() + Dispatchers.IO)

    fun getLocalBillingDb(): LocalBillingDb = billingDb

    fun connect() = billingClient.startConnection(this)

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A failed setup is only recorded and logged. No query is sent, and nothing retries here.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return handleBillingError(billingResult)
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build()
        billingClient.querySkuDetailsAsync(params, SkuDetailsResponseListener(this))
        queryPurchases()
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects on the main thread after config.getRetryDelay() milliseconds, and each
        // further disconnect schedules another attempt.
        Handler(Looper.getMainLooper()).postDelayed({ connect() }, config.getRetryDelay())
    }

    private fun queryPurchases() {
        queryInProgress = true
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        // A null purchase list counts as a failure and goes to handleBillingError, while an empty
        // list is still processed.
        result.purchasesList?.let { process(it.toSet()) } ?: handleBillingError(result.billingResult)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.let { process(it.toSet()) }
            // The store reports the SKU as owned already, so owned purchases are fetched again
            // instead of treating this as an error.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases()
            else -> {
                // Any other code, such as a user cancel, ends the flow and records the result.
                flowInProgress = false
                handleBillingError(billingResult)
            }
        }
    }

    private fun process(purchases: Set<Purchase>) =
        scope.launchCoroutine { ProcessPurchasesCoroutine(this@GMSPaymentsRepo, purchases).run() }

    fun buy(activity: Activity, sku: String) =
        scope.launchCoroutine { MakePurchaseCoroutine(this@GMSPaymentsRepo, sku, activity).run() }

    fun launchBillingFlow(activity: Activity, skuDetails: CachedSkuDetails) = activity.runOnUiThread {
        flowInProgress = true
        // Rebuilds the store's SkuDetails from the cached JSON. A cached entry without
        // originalJson throws here.
        val params = BillingFlowParams.newBuilder().setSkuDetails(SkuDetails(skuDetails.originalJson!!)).build()
        val result = billingClient.launchBillingFlow(activity, params)
        // A failed launch goes through onPurchasesUpdated with no purchases. ITEM_ALREADY_OWNED
        // re-queries owned purchases, and any other non-OK code clears flowInProgress and records
        // the error.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) onPurchasesUpdated(result, null)
    }

    fun consumePurchases(purchases: List<Purchase>) = purchases.forEach {
        // One asynchronous consume per purchase, each with its own listener.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build(), ConsumeResponseListener(this))
    }

    /**
     * Purchases acknowledged before (on an earlier launch) are left alone, so only a new purchase
     * sends its success event.
     */
    fun acknowledgeNonConsumablePurchasesAsync(purchases: List<Purchase>) = purchases.filter { !it.isAcknowledged }.forEach {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
        billingClient.acknowledgePurchase(params, PurchaseResponseListener(this, it))
    }

    fun handleBillingError(billingResult: BillingResult) {
        // Kept as the latest failure, and a later error overwrites it.
        lastError = billingResult
        Timber.w("billing response ${billingResult.responseCode}: ${billingResult.debugMessage}")
    }

    /**
     * Unlike handleBillingError, the three reporters below only log and change no state.
     */
    fun postError(error: BillingResult) = Timber.e("billing error ${error.responseCode}: ${error.debugMessage}")

    fun reportError(type: BillingErrorType, message: String) = Timber.e("$type: $message")

    fun reportException(exception: Exception) = Timber.e(exception)

    fun showMessage(message: String) = Timber.d(message)
}
