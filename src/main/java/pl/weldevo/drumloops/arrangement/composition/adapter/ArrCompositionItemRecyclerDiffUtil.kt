/*
 * DiffUtil callback for two LoopModel lists. The identity check and the content check both use
 * equals, so a loop whose fields changed is reported as a removal plus an insertion rather than as
 * a changed item.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter

import androidx.recyclerview.widget.DiffUtil

import pl.weldevo.drumloops.loops.model.LoopModel

class ArrCompositionItemRecyclerDiffUtil(private val oldList: List<LoopModel>,
                                         private val newList: List<LoopModel>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
