package app.billing

import h.c.a.c.a

class SkusFromPurchases : a<List<CachedPurchase>, List<String>> {
    override fun apply(purchases: List<CachedPurchase>): List<String> {
        return purchases.map { purchaseWrapper: CachedPurchase ->
            purchaseWrapper.data.c()
        }
    }
}
