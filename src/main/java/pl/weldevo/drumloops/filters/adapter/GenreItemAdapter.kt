/*
 * Adapter that binds every row as a genre item, so a selected row is tinted with the colour that
 * genreColors pairs with its genre.
 */
package pl.weldevo.drumloops.filters.adapter

import pl.weldevo.drumloops.filters.model.GenreColor

class GenreItemAdapter(
    viewType: StringFilterType,
    listener: OnFiltersClickListener,
    private val genreColors: List<GenreColor>,
) : FiltersItemAdapter(viewType, listener) {

    override fun onBindViewHolder(holder: FiltersItemAdapter.TextViewHolder, position: Int) {
        val selectableString = strings[position]
        // The first GenreColor whose genre equals the string is used; if none matches, the default
        // colour string is passed instead.
        genreColors.find { it.genre == selectableString.string }?.color.let {
            holder.addGenreItem(
                selectableString,
                it ?: "#4DFFFFFF"
            )
        }
    }
}
