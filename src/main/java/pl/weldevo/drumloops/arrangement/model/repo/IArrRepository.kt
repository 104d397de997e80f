/*
 * Storage contract for arrangements. The suspend members write new or current arrangements, the
 * LiveData members stream query results to observers, and getCurrent returns the last played
 * arrangement directly or null.
 */
package pl.weldevo.drumloops.arrangement.model.repo

import androidx.lifecycle.LiveData

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

interface IArrRepository {
    suspend fun insert(arrModel: ArrangementModel): Long
    suspend fun saveCurrent(arrModel: ArrangementModel)
    fun getCurrent(): ArrangementModel?
    fun getCurrentSet(): LiveData<ArrangementModel>
    fun delete(arrModel: ArrangementModel)
    fun getAll(): LiveData<List<ArrangementModel>>
    fun getArrModelById(id: Int): LiveData<ArrangementModel>
    fun update(arrModel: ArrangementModel)
    fun getListOfLoops(ids: List<Int>): LiveData<List<LoopModel>>
}
