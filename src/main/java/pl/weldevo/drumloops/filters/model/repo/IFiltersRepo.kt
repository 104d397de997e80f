/*
 * Repository contract for reading and changing the stored filters and for reading genre colors as
 * LiveData.
 */
package pl.weldevo.drumloops.filters.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor

interface IFiltersRepo {
    /**
     * Callers change the filters by passing a block that runs with the FiltersModel as its
     * receiver.
     */
    suspend fun updateFilters(block: FiltersModel.() -> Unit)
    suspend fun insertFilters(filters: FiltersModel)
    val liveFiltersModel: LiveData<FiltersModel>
    fun getLiveGenreColors(): LiveData<List<GenreColor>>
}
