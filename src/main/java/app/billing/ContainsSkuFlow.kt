package app.billing

import f.a.d2.d
import f.a.d2.e

class ContainsSkuFlow(
        private val source: d<List<CachedPurchase>>,
        private val repo: GMSPaymentsRepo
) : d<Boolean> {
    override suspend fun a(collector: e<Boolean>) {
        source.a(ContainsSkuCollector(collector))
    }

    /**
     * Collector emitting whether any purchase of the source Flow has a no-ads SKU
     */
    private inner class ContainsSkuCollector(private val collector: e<Boolean>) : e<List<CachedPurchase>> {
        override suspend fun a(value: List<CachedPurchase>) {
            val purchases = value
            val matchingPurchase = purchases.any { repo.noAdsSkus.contains(it.data.c()) }
            collector.a(matchingPurchase)
        }
    }
}
