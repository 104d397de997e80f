/*
 * Starts a purchase for one SKU. It launches the billing flow when the local database holds
 * details for that SKU; otherwise it reports why it did not. run does not suspend, and any
 * exception is logged and reported.
 */
package app.billing

import android.app.Activity
import app.core.payments.BillingErrorType
import timber.log.Timber

class MakePurchaseCoroutine(
        private val repo: GMSPaymentsRepo,
        private val skuId: String,
        private val activity: Activity
) {
    fun run() {

        try {
            val database = repo.getLocalBillingDb()
            val noAdsSkuDetails = (database.purchaseDao() as LocalBillingDao).getSkuDetails(skuId)

            if (noAdsSkuDetails != null) {
                repo.launchBillingFlow(activity, noAdsSkuDetails)
            } else {
                // The last error is read before the readiness check, so it is the one recorded
                // when the details were missing.
                val lastError = repo.lastError

                // Missing details with a ready client become a developer error; only a client that
                // is not ready falls back to the last recorded error or a generic one.
                if (repo.billingClient.isReady) {
                    repo.reportError(
                        BillingErrorType.DEVELOPER_ERROR,
                        "WeldevoNoAdsSkuDetails with skuId = $skuId not found"
                    )
                    return
                }

                if (lastError != null) {
                    repo.postError(lastError)
                } else {
                    repo.reportError(
                        BillingErrorType.ERROR,
                        "Unknown error for skuId: $skuId"
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            repo.reportException(e)
        }
    }
}
