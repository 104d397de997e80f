/*
 * Turns a flow of cached purchase lists into a flow of booleans. Collecting it collects the source
 * through a wrapping collector. For each emitted list, it emits one value: true when any
 * purchase's SKU is in the repository's no-ads set.
 */
package app.billing

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class ContainsSkuFlow(
        private val source: Flow<List<CachedPurchase>>,
        private val repo: GMSPaymentsRepo
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ContainsSkuCollector(collector))
    }

    /**
     * Collector emitting whether any purchase of the source Flow has a no-ads SKU
     */
    private inner class ContainsSkuCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<List<CachedPurchase>> {
        override suspend fun emit(value: List<CachedPurchase>) {
            val purchases = value
            // An empty list emits false.
            val matchingPurchase = purchases.any { repo.noAdsSkus.contains(it.data.sku) }
            collector.emit(matchingPurchase)
        }
    }
}
