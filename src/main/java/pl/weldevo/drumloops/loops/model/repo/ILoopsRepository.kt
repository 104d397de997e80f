/*
 * Declares the repository contract for loops. Suspend functions insert, update and query loop
 * records and the distinct genre, measure and tempo values, while LiveData properties let callers
 * observe all loops, the last playing loop and the filters.
 */
package pl.weldevo.drumloops.loops.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.loops.model.LoopModel

interface ILoopsRepository {
    suspend fun insertNewLoops(loops: List<LoopModel>)
    val allLoops: LiveData<List<LoopModel>>
    suspend fun updateCopy(loop: LoopModel)
    suspend fun setLoopsBought(loopsBought: Boolean)
    suspend fun getDistinctGenre(): List<String>
    suspend fun getDistinctMeasures(): List<String>
    suspend fun getDistinctTempos(): List<String>
    suspend fun saveCurrentLoop(loop: LoopModel)
    suspend fun getCurrentLoop(): LoopModel
    val lastPlayingLoopModel: LiveData<LoopModel>
    suspend fun resetFilters()
    fun getLoopWithId(loopId: Int): LiveData<LoopModel>?
    val liveFiltersModel: LiveData<FiltersModel>
}
