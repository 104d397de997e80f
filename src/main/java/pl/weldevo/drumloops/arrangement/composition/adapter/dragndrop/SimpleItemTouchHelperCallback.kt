/*
 * Limits drag and drop in a vertical list to up/down moves of long-pressed items, with swiping
 * turned off. During a drag, onMove passes each accepted step to mAdapter.onItemMove. When the
 * drag ends, clearView calls mAdapter.updatePositions and sends an analytics event. The owner must
 * set mAdapter and keep isPlaying current, since both shape what a drag may do.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop

import android.graphics.Canvas

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SimpleItemTouchHelperCallback constructor(private val showToast: () -> Unit, private val sendDataToAnalytics: () -> Unit) : ItemTouchHelper.Callback() {

    /**
     * Null until assigned, so moves and position updates are dropped silently before then.
     */
    var mAdapter: ItemTouchHelperAdapter? = null
    /**
     * While true, every move is refused with a toast and no positions are updated when the drag
     * ends.
     */
    var isPlaying: Boolean = false

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }


    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Items of different view types never trade places, which keeps each type in its own part
        // of the list.
        if (source.itemViewType != target.itemViewType)
            return false

        if (isPlaying) {
            showToast()
            return false
        }

        // Returning true tells ItemTouchHelper the swap happened, so it keeps calling onMove for
        // the next neighbour.
        mAdapter?.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swiping is disabled in getMovementFlags
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only non-idle states mark the holder selected; returning to idle is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchHelperViewHolder) {
                viewHolder.onItemSelected()
            }
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // Restores full opacity, since the swipe branch of onChildDraw changes alpha.
        viewHolder.itemView.alpha = ALPHA_FULL
        if(!isPlaying){
        // Positions are written once per drag rather than on every onMove step.
        mAdapter?.updatePositions()}

        if (viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.clearSelected()
        }
        // Sent every time an interaction ends, including a drag refused while playing.
        sendDataToAnalytics()
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.width.toFloat()
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    companion object {
        const val ALPHA_FULL = 1.0f
    }

}
