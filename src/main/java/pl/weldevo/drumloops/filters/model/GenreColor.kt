/*
 * Room entity mapping each genre string, its primary key, to one color string.
 */
package pl.weldevo.drumloops.filters.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "genrecolor")
data class GenreColor(
    @PrimaryKey
    var genre: String,
    var color: String
)
