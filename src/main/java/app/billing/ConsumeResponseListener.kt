/*
 * Receives the outcome of a consume request; any non-zero response code is logged and passed to
 * the repository's error handling.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import timber.log.Timber
import com.android.billingclient.api.ConsumeResponseListener as BillingConsumeResponseListener

class ConsumeResponseListener(private val repo: GMSPaymentsRepo) : BillingConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        // Zero is the success code, and success needs nothing more here.
        if (billingResult.responseCode != 0) {
            Timber.w(billingResult.debugMessage)
            repo.handleBillingError(billingResult)
        }
    }
}
