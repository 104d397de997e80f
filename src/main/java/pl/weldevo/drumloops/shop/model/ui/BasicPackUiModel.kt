/*
 * Holds the display state of one basic pack, with loops, bought flag and price defaulting to an
 * empty list, false and "--,--".
 */
package pl.weldevo.drumloops.shop.model.ui

import pl.weldevo.drumloops.loops.model.LoopModel

data class BasicPackUiModel(
    val id: Int,
    val version: Int,
    val sku: String,
    val packName: String,
    val loops: List<LoopModel> = arrayListOf(),
    val isBought: Boolean = false,
    val price: String = "--,--"
)
