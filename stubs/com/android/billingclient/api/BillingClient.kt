// Stand-in for the Play Billing client library (com.android.billingclient.api, billing 3.x API), with
// only the members the app calls. It answers as a store account that has paid for nothing: it knows
// no SKU details and owns no purchase, and a started purchase flow ends cancelled. Only a test's own
// call adds SKU details (BillingClient.skuDetails) or an owned purchase (BillingClient.addPurchase).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONException
import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String)

class Purchase @Throws(JSONException::class) constructor(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val purchaseToken: String get() = json.optString("token", json.optString("purchaseToken"))

    /** PurchaseState: 2 (pending) for the JSON's state 4, else 1 (purchased). */
    val purchaseState: Int get() = if (json.optInt("purchaseState", 1) == 4) 2 else 1
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetails @Throws(JSONException::class) constructor(private val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type")
    val price: String get() = json.optString("price")
    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
    val priceCurrencyCode: String get() = json.optString("price_currency_code")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")
    override fun toString() = "SkuDetails: $originalJson"
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skus: List<String> = emptyList()
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object SkuType {
        const val INAPP = "inapp"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Ignored in this stub, whereas the library's build() refuses a client whose pending
         * purchases were never enabled.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        // Setup reports OK before startConnection returns, while the library binds to the Play
        // service and answers later.
        isReady = true
        clients += this
        stateListener.onBillingSetupFinished(ok)
    }

    /**
     * Answers before returning and matches on SKU only, ignoring the SKU type that the library
     * also filters by.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, detailsListener: SkuDetailsResponseListener) =
        detailsListener.onSkuDetailsResponse(ok, skuDetails.filter { it.sku in params.skusList }.toMutableList())

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(ok, purchases.toList())

    /** Records the SKU; the flow opens and its user backs out, so nothing is bought. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        launchedSkus += params.skuDetails.sku
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "cancelled"), null)
        return ok
    }

    /**
     * Reports OK at once for any token, while the library asks the store and can report a failure.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, ackListener: AcknowledgePurchaseResponseListener) =
        ackListener.onAcknowledgePurchaseResponse(ok)

    /**
     * A consumed purchase stays in purchases in this stub, so queryPurchases still lists it,
     * whereas in the library a consumed item is no longer owned.
     */
    fun consumeAsync(params: ConsumeParams, consumeListener: ConsumeResponseListener) =
        consumeListener.onConsumeResponse(ok, params.purchaseToken)

    companion object {
        private val ok = BillingResult(BillingResponseCode.OK, "")
        private val clients = mutableListOf<BillingClient>()

        /** Test hooks: the SKU details the store knows, the purchases the account owns, the SKUs of launched flows. */
        @JvmField val skuDetails = mutableListOf<SkuDetails>()
        @JvmField val purchases = mutableListOf<Purchase>()
        @JvmField val launchedSkus = mutableListOf<String>()

        @JvmStatic fun newBuilder(context: Context) = Builder(context)

        /** Test hook: the account now owns [purchase]; connected clients hear of their owned purchases. */
        fun addPurchase(purchase: Purchase) {
            purchases += purchase
            clients.forEach { it.listener.onPurchasesUpdated(ok, purchases.toMutableList()) }
        }

        /** Test hook: forgets every client, SKU detail, purchase and launched flow. */
        fun reset() = listOf(clients, skuDetails, purchases, launchedSkus).forEach { it.clear() }
    }
}
