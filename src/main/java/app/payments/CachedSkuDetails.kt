package app.payments

/**
 * A row of the WeldevoSkuDetails table: the store's details of one SKU. autoRenewing is stored in
 * the isNoAds column.
 */
data class CachedSkuDetails(
    val sku: String,
    val type: String?,
    val autoRenewing: Boolean,
    val price: String?,
    val priceAmount: Long?,
    val priceCurrency: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
) {
    val formattedPrice: String? get() = price
}
