/*
 * run filters purchases by state, then splits the purchased ones by whether the repository lists
 * their SKU as consumable. It passes each group to the repository and then writes the purchased
 * set to the local database. Any exception is logged and reported, and queryInProgress is cleared;
 * a successful run leaves that flag alone.
 */
package app.billing

import app.extensions.insertPurchases
import com.android.billingclient.api.Purchase
import timber.log.Timber

/**
 * Keeps the purchased purchases, consumes the consumable ones, acknowledges the others
 * and stores them in the local billing database.
 */
class ProcessPurchasesCoroutine(
        private val repo: GMSPaymentsRepo,
        private val purchases: Set<Purchase>
) {
    suspend fun run() {
        try {
            // Sized to the input, since at most every purchase is kept.
            val validPurchases = HashSet<Purchase>(purchases.size)
            purchases.forEach { purchase ->
                Timber.d("purchase = [$purchase]${purchase.purchaseState}")
                // Purchase state 1 is purchased, 2 is pending
                if (purchase.purchaseState == 1) {
                    validPurchases.add(purchase)
                } else if (purchase.purchaseState == 2) {
                    Timber.d("Received a pending purchase of SKU: ${purchase.sku}")
                }
            }
            val consumables = ArrayList<Purchase>()
            val nonConsumables = ArrayList<Purchase>()
            validPurchases.forEach { purchase ->
                if (repo.consumableSkus.contains(purchase.sku)) {
                    consumables.add(purchase)
                } else {
                    nonConsumables.add(purchase)
                }
            }
            Timber.d("validPurchases content $validPurchases")
            Timber.d("consumables content $consumables")
            Timber.d("non-consumables content $nonConsumables")
            repo.consumePurchases(consumables)
            repo.acknowledgeNonConsumablePurchasesAsync(nonConsumables)

            // After a purchase flow, the flag is cleared and the existing rows stay; otherwise
            // deleteAll runs first. For example, two purchased and one pending purchase leave only
            // those two rows.
            if (repo.flowInProgress) {
                repo.flowInProgress = false
            } else {
                repo.getLocalBillingDb().skuDetailsDao().deleteAll()
            }

            repo.getLocalBillingDb().skuDetailsDao().insertPurchases(*validPurchases.toTypedArray())
        } catch (e: Exception) {
            Timber.e(e)
            repo.reportException(e)
            repo.queryInProgress = false
        }
    }
}
