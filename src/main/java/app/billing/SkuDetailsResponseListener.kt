/*
 * Stores the SKU details that a details query returns. An error response goes to the repository's
 * error handler. On success, each item is written to the local database in its own coroutine on
 * Dispatchers.IO. Each item is flagged by whether its SKU is in the repository's no-ads set.
 */
package app.billing

import app.core.payments.BillingErrorType
import app.extensions.createScope
import app.extensions.createJob
import app.extensions.insertSkuDetails
import app.extensions.launchCoroutine
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import com.android.billingclient.api.SkuDetailsResponseListener as BillingSkuDetailsResponseListener

class SkuDetailsResponseListener(private val repo: GMSPaymentsRepo) : BillingSkuDetailsResponseListener {

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        if (billingResult.responseCode != 0) {
            Timber.e(billingResult.debugMessage)
            repo.handleBillingError(billingResult)
        } else {
            Timber.d("skuDetailsList ${skuDetailsList?.joinToString(separator = "\n")}")
            // A null or empty list on success writes nothing and reports nothing.
            if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {

                skuDetailsList.forEach { item ->

                    createScope(createJob() + Dispatchers.IO).launchCoroutine {
                        try {
                            Timber.d("inserting $item")
                            val isNoAds = repo.noAdsSkus.contains(item.sku)
                            val dao = repo.getLocalBillingDb().purchaseDao() as LocalBillingDao
                            // The item is committed only if insertSkuDetails returns. The finally
                            // always ends the transaction, which rolls back when
                            // setTransactionSuccessful was not reached.
                            dao.database.beginTransaction()
                            try {
                                dao.insertSkuDetails(item, isNoAds)
                                dao.database.setTransactionSuccessful()
                            } finally {
                                dao.database.endTransaction()
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                            repo.reportError(
                                BillingErrorType.DEVELOPER_ERROR,
                                "querySkuDetailsAsync = ${e.message}"
                            )
                        }
                    }
                }
            }
        }
    }
}
