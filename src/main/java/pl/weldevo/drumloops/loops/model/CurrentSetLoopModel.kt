/*
 * Room row recording the current loop; the fixed id 1 keeps the table to at most one row.
 */
package pl.weldevo.drumloops.loops.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "current_loop_table")
data class CurrentSetLoopModel(
    val currentLoopModelId: Int
) {
    @PrimaryKey
    var id = 1
}
