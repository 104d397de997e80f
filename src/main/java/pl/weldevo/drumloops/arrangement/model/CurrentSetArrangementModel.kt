/*
 * Single-row table pointing at the last played arrangement.
 */
package pl.weldevo.drumloops.arrangement.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "arrangementSettings")
@Keep
data class CurrentSetArrangementModel(val lastPlayedArrId: Int) {
    /**
     * Fixed at 1, so every save overwrites the same row.
     */
    @PrimaryKey
    var id: Int = 1
}
