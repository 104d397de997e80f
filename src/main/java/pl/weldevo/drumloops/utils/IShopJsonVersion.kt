/*
 * Stores the shop JSON version and reads back the last stored one.
 */
package pl.weldevo.drumloops.utils

import pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel

interface IShopJsonVersion {
    fun getLastShopVersion(): ShopVersionRoomModel?
    suspend fun updateShopJsonVersion(shopJsonVersion: Int)
}
