/*
 * DiffUtil callback over two SelectableString lists. Items are the same when their strings are
 * equal. Their contents are unchanged when their selection flags agree.
 */
package pl.weldevo.drumloops.filters.adapter

import androidx.recyclerview.widget.DiffUtil

import pl.weldevo.drumloops.filters.model.SelectableString

class FiltersDiffUtil(
    var oldList: List<SelectableString>,
    var newList: List<SelectableString>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].string == newList[newItemPosition].string
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only the flag is compared, because areItemsTheSame has already matched the strings.
        return oldList[oldItemPosition].isSelected == newList[newItemPosition].isSelected
    }
}
