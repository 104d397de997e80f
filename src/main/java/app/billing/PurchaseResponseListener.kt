/*
 * Handles the answer to acknowledging one purchase. A non-zero code goes to the repository's error
 * handling. Success posts a PurchaseSuccessEvent with the purchase's SKU to the repository's
 * events and shows a message. In both cases queryInProgress is cleared afterwards.
 */
package app.billing

import app.core.payments.PurchaseSuccessEvent
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import timber.log.Timber

class PurchaseResponseListener(
    private val repo: GMSPaymentsRepo,
    private val purchase: Purchase
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != 0) {
            Timber.d("response is ${billingResult.debugMessage}")
            repo.handleBillingError(billingResult)
        } else {
            Timber.d("purchase = [$purchase]")
            val sku = purchase.sku
            val paymentSuccess = PurchaseSuccessEvent(
                sku
            )
            repo.events.postValue(paymentSuccess)
            repo.showMessage("PAYMENT_SUCCESS: $paymentSuccess")
        }
        repo.queryInProgress = false
    }
}
