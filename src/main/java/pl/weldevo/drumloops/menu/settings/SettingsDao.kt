/*
 * Reads the settings row with id 1 and saves settings rows through Room.
 */
package pl.weldevo.drumloops.menu.settings

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * DAO to handle Settings Model with database
 */
@Dao
interface SettingsDao {
    /**
     * Only the row with id 1 is ever read.
     */
    @Query("select * from SettingsModel where id = 1")
    fun getSettings(): LiveData<SettingsModel>

    /**
     * REPLACE overwrites a row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateSettings(settingsModel: SettingsModel)
}
