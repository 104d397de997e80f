/*
 * Holds a mega pack's SKU, name and nested basic packs, empty by default.
 */
package pl.weldevo.drumloops.shop.model.gson

data class MegaPackGsonModel(
    val mpId: Int,
    val version: Int,
    val sku: String,
    val packName: String,
    val basicPacksList: MutableList<BasicPackGsonModel> = mutableListOf()
)
