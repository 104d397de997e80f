/*
 * Maps cached purchases to their SKUs in list order, one per purchase, keeping duplicates.
 */
package app.billing

import androidx.arch.core.util.Function

class SkusFromPurchases : Function<List<CachedPurchase>, List<String>> {
    override fun apply(purchases: List<CachedPurchase>): List<String> {
        return purchases.map { purchaseWrapper: CachedPurchase ->
            purchaseWrapper.data.sku
        }
    }
}
