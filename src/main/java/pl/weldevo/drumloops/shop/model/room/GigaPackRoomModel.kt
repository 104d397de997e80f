/*
 * Room row for one giga pack in table gigaPack, keyed by id. version is mutable, megaPackIds is
 * stored as JSON by TypePackIdConverter, and isBought starts false.
 */
package pl.weldevo.drumloops.shop.model.room

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "gigaPack")
data class GigaPackRoomModel(
        @PrimaryKey val id: Int,
        var version: Int,
        val sku: String,
        val skuFirstOpen: String,
        val skuInfo: String,
        val packName: String,
        val megaPackIds: List<Int> = ArrayList(),
        val isBought: Boolean = false
)
