/*
 * Room entity that keeps all shop filter state in one row: bpm bounds plus selectable measure,
 * tempo and genre lists.
 */
package pl.weldevo.drumloops.shop.filters.repo

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import pl.weldevo.drumloops.filters.model.SelectableString

@Keep
@Entity(tableName = "shopFiltersModel")
data class ShopFiltersModel(
	var measure: MutableList<SelectableString>,
	var minBpm: Int = 0,
	var maxBpm: Int = 212,
	var tempo: MutableList<SelectableString>,
	var genre: MutableList<SelectableString>,
) {
	/**
	 * Fixed at 1, so every insert replaces the same row the DAO queries.
	 */
	@PrimaryKey
	@ColumnInfo(name = "id")
	var id: Int = 1

	/**
	 * True only for bounds 0 and 212 with nothing selected in any list, so unselected entries
	 * still count as default.
	 */
	val isDefault: Boolean
		get() = (minBpm == 0
			&& maxBpm == 212
			&& isListsEmpty())

	val bmpRange: IntRange
		get() = IntRange(minBpm, maxBpm)

	private fun isListsEmpty(): Boolean {
		if (measure.any { it.isSelected }) return false
		if (tempo.any { it.isSelected }) return false
		if (genre.any { it.isSelected }) return false
		return true
	}
}
