/*
 * Room row for one mega pack in table megaPack, keyed by id. The basicPackIds list is stored as
 * JSON through TypePackIdConverter, and isBought defaults to false.
 */
package pl.weldevo.drumloops.shop.model.room

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "megaPack")
data class MegaPackRoomModel(
        @PrimaryKey val id: Int,
        val version: Int,
        val sku: String,
        val packName: String,
        val basicPackIds: List<Int> = ArrayList(),
        val isBought: Boolean = false
)
