/*
 * RecyclerView adapter for sort options. Each option is shown as a lowercased label with a
 * direction arrow, and on tap it is handed to the given callback. updateList diffs and replaces
 * the list the same way FiltersItemAdapter does. Each bind sets the label and arrow, then the
 * selection tint, then the click handler.
 */
package pl.weldevo.drumloops.filters.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.extensions.setTint

import java.util.Locale

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.model.SelectableString

class SortAdapter(private val onSelectableStringClick: (SelectableString) -> Unit) :
    RecyclerView.Adapter<SortAdapter.SortViewHolder>() {

    private val sortOptions: MutableList<SelectableString> = mutableListOf()
    override fun getItemCount(): Int {
        return sortOptions.size
    }

    fun updateList(selectableStrings: List<SelectableString>) {
        // The diff runs before sortOptions is cleared, because FiltersDiffUtil reads this same
        // list as its old list.
        val diffResult = DiffUtil.calculateDiff(FiltersDiffUtil(sortOptions, selectableStrings))
        sortOptions.removeAll(sortOptions)
        sortOptions.addAll(selectableStrings)

        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        holder.addItem(sortOptions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
        val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.item_sort, parent, false)
        return SortViewHolder(viewItem, onSelectableStringClick)
    }

    class SortViewHolder(
        itemView: View,
        private val onSelectableStringClick: (SelectableString) -> Unit,
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The tint goes on the label's background, not the whole row, and is cleared when
         * unselected because views are recycled.
         */
        private fun manageBaseView(selectableString: SelectableString) {
            if (selectableString.isSelected) {
                itemView.findViewById<TextView>(R.id.textRecyclerSortItem).background.setTint(
                    itemView.context, R.color.dialog_accent, PorterDuff.Mode.SRC_ATOP
                )
            } else {
                itemView.findViewById<TextView>(R.id.textRecyclerSortItem).background.clearColorFilter()
            }
        }

        private fun setView(selectableString: SelectableString) {
            // Each option string must contain an underscore; the label is the text before the
            // first one, lowercased, so "TEMPO_DESCENDING" shows "tempo".
            itemView.findViewById<TextView>(R.id.textRecyclerSortItem).text = selectableString.string.substring(
                0,
                selectableString.string.indexOf("_")
            ).lowercase(Locale.getDefault())

            // Descending options flip the arrow vertically; the others show it upright.
            if (selectableString.string.contains("DESCENDING")) {
                itemView.findViewById<ImageView>(R.id.arrowRecyclerSortItem).scaleY = -1f
            } else {
                itemView.findViewById<ImageView>(R.id.arrowRecyclerSortItem).scaleY = 1f
            }
        }

        fun addItem(selectableString: SelectableString) {
            setView(selectableString)
            manageBaseView(selectableString)
            // The callback gets the option bound at this moment; it is re-set on every bind.
            itemView.setOnClickListener {
                onSelectableStringClick.invoke(selectableString)
            }
        }
    }
}
