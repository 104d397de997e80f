package pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop

/**
 * The list side of a drag: onItemMove swaps rows while dragging, updatePositions hands the new
 * order on when the gesture ends.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun updatePositions()
}
