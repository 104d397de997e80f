/*
 * Room access to shop_json_version: the read gives its row, or null when the table is empty. An
 * insert replaces any row it conflicts with.
 */
package pl.weldevo.drumloops.utils.model.shop

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopVersionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShopJsonVersion(lastShopJsonVersion: ShopVersionRoomModel)

    @Query("SELECT * FROM shop_json_version")
    fun getLastShopJsonVersion(): ShopVersionRoomModel?
}
