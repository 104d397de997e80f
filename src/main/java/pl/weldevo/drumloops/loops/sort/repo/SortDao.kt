/*
 * Stores the sort settings through Room: an insert replaces a row on key conflict, and the read is
 * LiveData that updates on changes.
 */
package pl.weldevo.drumloops.loops.sort.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.weldevo.drumloops.loops.sort.model.SortModel

@Dao
interface SortDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateSortModel(sortModel: SortModel)

    @Query("SELECT * FROM sort")
    fun getSortModel(): LiveData<SortModel>
}
