/*
 * Holds a basic pack's id, version, SKU, name and loops, empty by default.
 */
package pl.weldevo.drumloops.shop.model.gson

import pl.weldevo.drumloops.loops.model.LoopModel

data class BasicPackGsonModel(
    val id: Int,
    val version: Int,
    val sku: String,
    val packName: String,
    val loopsList: MutableList<LoopModel> = mutableListOf()
)
