/*
 * Room entity for the filters table, holding the chosen measures, tempos, genres, BPM bounds and
 * flags; isDefault compares them with the constructor defaults.
 */
package pl.weldevo.drumloops.filters.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "filters")
@Keep
data class FiltersModel(
    var measure: List<SelectableString> = emptyList(),
    var minBpm: Int = 0,
    var maxBpm: Int = 212,
    var tempo: List<SelectableString> = emptyList(),
    var genre: List<SelectableString> = emptyList(),
    var isFavourite: Boolean = false,
    var isNew: Boolean = false
) {
    /**
     * Every instance gets id 1, so an insert with REPLACE overwrites the same single row.
     */
    @PrimaryKey
    var id = 1

    /**
     * Lists that hold items still count as default while none of them is selected, e.g. a genre
     * list with two unselected entries.
     */
    fun isDefault(): Boolean {
        return minBpm == 0 &&
                maxBpm == 212 &&
                !isFavourite &&
                isListsEmpty() &&
                !isNew
    }

    private fun isListsEmpty(): Boolean =
        measure.none { it.isSelected }
                && tempo.none { it.isSelected }
                && genre.none { it.isSelected }
}
