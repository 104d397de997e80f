/*
 * Compares two list snapshots for DiffUtil using equals for both item identity and contents. Since
 * both checks are the same, an edited item counts as a removal plus an insertion rather than a
 * change.
 */
package pl.weldevo.drumloops.loops

import androidx.recyclerview.widget.DiffUtil

internal class RecyclerDiffUtil<T>(private val oldList: List<T>, private val newList: List<T>) :
    DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
