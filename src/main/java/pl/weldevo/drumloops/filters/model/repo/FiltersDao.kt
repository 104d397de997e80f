/*
 * Room DAO that reads the filters table as LiveData or once from a coroutine, and writes it with
 * replace-on-conflict.
 */
package pl.weldevo.drumloops.filters.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.weldevo.drumloops.filters.model.FiltersModel

@Dao
interface FiltersDao {
    /**
     * Yields null while the table has no row.
     */
    @get:Query("SELECT * FROM filters")
    val liveFilters: LiveData<FiltersModel?>

    @Query("SELECT * FROM filters")
    suspend fun filtersModel(): FiltersModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFilters(filters: FiltersModel)
}
