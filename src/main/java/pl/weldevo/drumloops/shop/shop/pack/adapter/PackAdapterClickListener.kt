package pl.weldevo.drumloops.shop.shop.pack.adapter

/**
 * Clicks of a pack row: its buy buttons and the row itself, which opens the pack's loops.
 */
interface PackAdapterClickListener {
    fun onBuyButtonClick(sku: String)
    fun onSaleBuyButtonClick(sku: String, skuFirstOpen: String)
    fun onMoreButtonClick(id: Int, type: String)
}
