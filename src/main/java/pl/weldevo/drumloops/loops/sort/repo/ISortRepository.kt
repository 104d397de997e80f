/*
 * Repository contract to save the sort choice and to observe it as LiveData.
 */
package pl.weldevo.drumloops.loops.sort.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.sort.model.SortModel

interface ISortRepository {
    suspend fun updateSortModel(sortModel: SortModel)
    fun getSortModel(): LiveData<SortModel>
}
