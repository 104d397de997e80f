/*
 * Room access to shop_first_open: the read gives its row, or null when the table is empty. An
 * insert replaces any row it conflicts with.
 */
package pl.weldevo.drumloops.utils.model.shop.first

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopFirstOpenDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShopFirstOpen(shopFirstOpenModel: ShopFirstOpenModel)

    @Query("SELECT * FROM shop_first_open")
    fun getShopFirstOpenModel(): ShopFirstOpenModel?
}
