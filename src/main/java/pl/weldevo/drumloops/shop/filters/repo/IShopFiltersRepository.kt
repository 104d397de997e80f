/*
 * Storage contract for shop filter settings: an observable model plus suspend calls to insert,
 * read, edit through a receiver lambda, reset, and load genre colors.
 */
package pl.weldevo.drumloops.shop.filters.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.GenreColor

interface IShopFiltersRepository {

    val shopLiveFiltersModel: LiveData<ShopFiltersModel?>

    suspend fun insertShopFilters(model: ShopFiltersModel)

    suspend fun getShopFiltersModel(): ShopFiltersModel?

    suspend fun updateShopFilters(block: ShopFiltersModel.() -> Unit)

    suspend fun getShopGenreColors(): List<GenreColor>

    suspend fun resetShopFilters()
}
