/*
 * Room access to json_version: the read gives its row, or null when the table is empty. An insert
 * replaces any row it conflicts with.
 */
package pl.weldevo.drumloops.utils.model.loop

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LoopsJsonVersionDao {
    @Query("SELECT * FROM json_version")
    fun getLastJsonVersion(): LoopsJsonVersionModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertJsonVersion(loopsJsonVersionModel: LoopsJsonVersionModel)
}
