package pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop

/**
 * The row side of a drag: marked when picked up, cleared when let go.
 */
interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun clearSelected()
}
