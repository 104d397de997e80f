package app.billing

import i.a.a.a.j_2
import q.a.a.c

/**
 * Keeps the purchased purchases, consumes the consumable ones, acknowledges the others
 * and stores them in the local billing database.
 */
class ProcessPurchasesCoroutine(
        private val repo: GMSPaymentsRepo,
        private val purchases: Set<j_2>
) {
    suspend fun run() {
        try {
            val validPurchases = HashSet<j_2>(purchases.size)
            purchases.forEach { purchase ->
                c.d("purchase = [$purchase]${purchase.a()}")
                // Purchase state 1 is purchased, 2 is pending
                if (purchase.a() == 1) {
                    validPurchases.add(purchase)
                } else if (purchase.a() == 2) {
                    c.d("Received a pending purchase of SKU: ${purchase.c()}")
                }
            }
            val consumables = ArrayList<j_2>()
            val nonConsumables = ArrayList<j_2>()
            validPurchases.forEach { purchase ->
                if (repo.consumableSkus.contains(purchase.c())) {
                    consumables.add(purchase)
                } else {
                    nonConsumables.add(purchase)
                }
            }
            c.d("validPurchases content $validPurchases")
            c.d("consumables content $consumables")
            c.d("non-consumables content $nonConsumables")
            repo.consumePurchases(consumables)
            repo.acknowledgeNonConsumablePurchasesAsync(nonConsumables)

            if (repo.flowInProgress) {
                repo.flowInProgress = false
            } else {
                repo.getLocalBillingDb().skuDetailsDao().deleteAll()
            }

            repo.getLocalBillingDb().skuDetailsDao().insert(*validPurchases.toTypedArray())
        } catch (e: Exception) {
            c.e(e)
            repo.reportException(e)
            repo.queryInProgress = false
        }
    }
}
