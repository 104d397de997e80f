package pl.weldevo.drumloops.filters.adapter

import pl.weldevo.drumloops.filters.model.SelectableString

/**
 * Told of a tap on a filter chip; the type says which list the chip belongs to.
 */
interface OnFiltersClickListener {
    fun onFilterClick(selectableString: SelectableString, stringFilterType: StringFilterType)
}
