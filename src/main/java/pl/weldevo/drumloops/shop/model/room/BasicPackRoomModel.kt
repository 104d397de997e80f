/*
 * Room row for one basic pack in table basicPack, keyed by id. The loopIds List<Int> is stored as
 * a JSON string by TypePackIdConverter, and isBought starts false.
 */
package pl.weldevo.drumloops.shop.model.room

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "basicPack")
data class BasicPackRoomModel(
        @PrimaryKey val id: Int,
        val version: Int,
        val sku: String,
        val packName: String,
        val loopIds: List<Int> = ArrayList(),
        val isBought: Boolean = false
)
