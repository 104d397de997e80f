/*
 * RecyclerView adapter that shows filter strings as selectable rows and reports each tap, with its
 * StringFilterType, to an OnFiltersClickListener. updateList diffs the held list against the new
 * one through FiltersDiffUtil, then refills the list in place and dispatches the changes.
 * onBindViewHolder picks one of the holder's add methods from the adapter's filter type. Selected
 * measure and tempo rows get the accent tint, while selected genre rows get a colour filter parsed
 * from a colour string.
 */
package pl.weldevo.drumloops.filters.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.extensions.setTint

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.model.SelectableString

@Suppress("VisibleForTests")
open class FiltersItemAdapter(
    private val stringFilterType: StringFilterType,
    private val listener: OnFiltersClickListener
) :
    RecyclerView.Adapter<FiltersItemAdapter.TextViewHolder>() {

    /**
     * Internal, so GenreItemAdapter can read the same list when it binds rows.
     */
    internal var strings: MutableList<SelectableString> = arrayListOf()

    override fun getItemCount(): Int {
        return strings.size
    }

    fun updateList(selectableStrings: List<SelectableString>) {
        // The diff must be computed before the list is cleared, since FiltersDiffUtil holds this
        // same list object as its old list.
        val diffResult = DiffUtil.calculateDiff(FiltersDiffUtil(strings, selectableStrings))
        strings.removeAll(strings)
        strings.addAll(selectableStrings)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val selectableString = strings[position]
        when (stringFilterType) {
            StringFilterType.MEASURE ->
                holder.addMeasureItem(selectableString)
            StringFilterType.TEMPO ->
                holder.addTempoItem(selectableString)
            // Here the genre row gets addGenreItem's default colour; GenreItemAdapter overrides
            // binding to pass a colour per genre.
            StringFilterType.GENRE ->
                holder.addGenreItem(selectableString)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val viewItem =
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return TextViewHolder(viewItem, listener)
    }

    class TextViewHolder(itemView: View, val listener: OnFiltersClickListener) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Rows are recycled, so the unselected branch must clear any tint left by an earlier
         * binding.
         */
        private fun manageBaseView(selectableString: SelectableString) {
            if (selectableString.isSelected) {
                itemView.background.setTint(
                    itemView.context, R.color.dialog_accent, PorterDuff.Mode.SRC_ATOP
                )
            } else {
                itemView.background.clearColorFilter()
            }
        }

        private fun manageViewsForGenre(selectableString: SelectableString, genreColor: String) {
            if (selectableString.isSelected) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                itemView.background.setColorFilter(Color.parseColor(genreColor), PorterDuff.Mode.SRC_ATOP)

            } else {
                itemView.background.clearColorFilter()
            }
        }

        /**
         * Genre labels are shown lowercased, while measure and tempo labels keep their original
         * case.
         */
        fun addGenreItem(selectableString: SelectableString, genreColor: String = "#4DFFFFFF") {
            itemView.findViewById<TextView>(R.id.itemRecyclerFilterItem).text =
                selectableString.string.lowercase()
            manageViewsForGenre(selectableString, genreColor)
            // The listener captures the item bound now; each rebind replaces it, so a tap always
            // reports the current row.
            itemView.setOnClickListener {
                listener.onFilterClick(selectableString, StringFilterType.GENRE)
            }
        }

        fun addMeasureItem(selectableString: SelectableString) {
            itemView.findViewById<TextView>(R.id.itemRecyclerFilterItem).text =
                selectableString.string
            manageBaseView(selectableString)
            itemView.setOnClickListener {
                listener.onFilterClick(selectableString, StringFilterType.MEASURE)
            }
        }

        fun addTempoItem(selectableString: SelectableString) {
            itemView.findViewById<TextView>(R.id.itemRecyclerFilterItem).text =
                selectableString.string
            manageBaseView(selectableString)
            itemView.setOnClickListener {
                listener.onFilterClick(
                    selectableString,
                    StringFilterType.TEMPO
                )
            }
        }
    }
}
