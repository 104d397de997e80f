/*
 * Holds a parsed shop payload: a version number and its list of packs.
 */
package pl.weldevo.drumloops.utils.model.shop

import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel

data class ShopGsonModel(
    val version: Int,
    val packs: List<GigaPackGsonModel>
)
