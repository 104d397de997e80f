/*
 * Room access to the single filters row with id 1, readable either as LiveData or by a suspend
 * call.
 */
package pl.weldevo.drumloops.shop.filters.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopFiltersDao {
	@Query("SELECT * FROM shopFiltersModel WHERE id = 1")
	fun getLiveShopFiltersModel(): LiveData<ShopFiltersModel?>

	/**
	 * REPLACE overwrites the existing row because the model's id is always 1.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertShopFilters(shopFiltersModel: ShopFiltersModel)

	@Query("SELECT * FROM shopFiltersModel WHERE id = 1")
	suspend fun getShopFiltersModel(): ShopFiltersModel?
}
