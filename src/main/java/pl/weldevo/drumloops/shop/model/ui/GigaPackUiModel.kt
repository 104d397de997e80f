/*
 * Holds the display state of one giga pack, where genres, flags, prices and sale text have
 * defaults, so a transformer needs to pass only the identity and sku fields.
 */
package pl.weldevo.drumloops.shop.model.ui

/**
 * isAllLoopAvailable defaults to true, while the other flags default to false.
 */
data class GigaPackUiModel(
    val id: Int,
    val version: Int,
    val sku: String,
    val skuFirstOpen: String,
    val skuInfo: String,
    val packName: String,
    val genres: Map<String, Int> = mapOf(),
    val isBought: Boolean = false,
    val isAllLoopAvailable: Boolean = true,
    val isUnprofitable: Boolean = false,
    val price: String = "--,--",
    val oldPrice: String = "--,--",
    val saleDescription: String = ""
) {
    companion object {
        /**
         * Nothing in this class reads this constant of 3, and it is exposed only through the
         * companion object.
         */
        const val unprofitableBasicPackCount = 3
    }
}
