/*
 * Holds a giga pack's SKUs, name and nested mega packs, empty by default.
 */
package pl.weldevo.drumloops.shop.model.gson

data class GigaPackGsonModel(
    val gpId: Int,
    val version: Int,
    val sku: String,
    val skuFirstOpen: String,
    val skuInfo: String,
    val packName: String,
    val megaPacksList: MutableList<MegaPackGsonModel> = mutableListOf()
)
