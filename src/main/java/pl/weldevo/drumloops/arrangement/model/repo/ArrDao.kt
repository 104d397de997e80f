/*
 * Room queries for arrangements and the last-played pointer. LiveData reads re-emit when their
 * tables change, while getLastPlayedArr blocks the calling thread.
 */
package pl.weldevo.drumloops.arrangement.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel

@Dao
interface ArrDao {
    /**
     * REPLACE overwrites a row whose arrId already exists; arrId 0 lets Room generate a new id,
     * which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(arrModel: ArrangementModel): Long

    @Delete
    fun deleteArrModel(arrModel: ArrangementModel)

    @Query("SELECT * FROM ArrangementTable")
    fun getArrModelList(): LiveData<List<ArrangementModel>>

    @Query("SELECT * FROM ArrangementTable WHERE arrId=:id")
    fun getArrModelById(id: Int): LiveData<ArrangementModel>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateArr(arrModel: ArrangementModel)

    /**
     * Resolves the pointer through arrangementSettings; gives null when no setting row exists or
     * the arrangement it names was deleted.
     */
    @Query("SELECT * FROM arrangementTable Where arrId IN (Select lastPlayedArrId from arrangementSettings)")
    fun getLastPlayedArr(): ArrangementModel?

    @Query("SELECT * FROM arrangementTable Where arrId IN (Select lastPlayedArrId from arrangementSettings)")
    fun getLastPlayedArrLD(): LiveData<ArrangementModel>

    /**
     * With the settings id fixed at 1, REPLACE keeps exactly one pointer row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCurrentArr(currentSet: CurrentSetArrangementModel)
}
