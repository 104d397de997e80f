/*
 * Gives DiffUtil the old and new arrangement lists for ArrListAdapter. Both item checks use plain
 * equality, so an arrangement whose fields changed counts as a different item and is dispatched as
 * a removal plus an insertion, not as an in-place change.
 */
package pl.weldevo.drumloops.arrangement.list.adapter

import androidx.recyclerview.widget.DiffUtil
import pl.weldevo.drumloops.arrangement.model.ArrangementModel

class ArrListItemRecyclerDiffUtil(
    private val oldList: List<ArrangementModel>,
    private val newList: List<ArrangementModel>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
