/*
 * Room data-access interface for the LoopModel table. Suspend functions handle writes and one-shot
 * reads, and LiveData queries emit again when the table changes.
 */
package pl.weldevo.drumloops.loops.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Calendar
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel
import pl.weldevo.drumloops.loops.model.LoopModel

@Dao
interface LoopModelDao {

    suspend fun updateLoopsBought(buyn: Boolean, time: Long = Calendar.getInstance().timeInMillis)


    /**
     * REPLACE makes a loop whose primary key already exists overwrite the stored row instead of
     * failing, so inserting a full list again updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(loops: List<LoopModel>)

    @Query("SELECT * FROM LoopModel")
    fun getAllLoops(): LiveData<List<LoopModel>>

    @Query("SELECT * FROM LoopModel WHERE id IN(:ids)")
    fun getArrLoopsList(ids: List<Int>?): LiveData<List<LoopModel>>



    @Update
    suspend fun update(loop: LoopModel)


    fun getLoopWithId(idLoop: Int): LiveData<LoopModel>


    @Update
    suspend fun saveCurrentLoop(loopModel: CurrentSetLoopModel)

    /**
     * DISTINCT returns each genre value once, in no guaranteed order, so callers must sort if
     * order matters.
     */
    @Query("SELECT DISTINCT genre FROM LoopModel")
    suspend fun getDistinctGenre(): List<String>

    @Query("SELECT DISTINCT tempo FROM LoopModel")
    suspend fun getDistinctTempos(): List<String>

    @Query("SELECT DISTINCT measure FROM LoopModel")
    suspend fun getDistinctMeasures(): List<String>

    val currentLoop: LoopModel?

    @Query("SELECT * FROM LoopModel WHERE isCurrent=1 LIMIT 1")
    fun getLastLoopLd(): LiveData<LoopModel>

}
