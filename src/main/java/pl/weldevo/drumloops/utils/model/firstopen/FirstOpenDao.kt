/*
 * Room access to the first_open table: the read gives its row, or null when the table is empty. An
 * insert that conflicts with a stored row is ignored.
 */
package pl.weldevo.drumloops.utils.model.firstopen

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FirstOpenDao {
    @Query("SELECT * FROM first_open")
    fun getFirstOpenModel(): FirstOpenModel?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFirstOpen(firstOpenModel: FirstOpenModel)
}
