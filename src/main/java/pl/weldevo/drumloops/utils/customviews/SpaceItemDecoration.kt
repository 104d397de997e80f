package pl.weldevo.drumloops.utils.customviews

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of spacePx around every item of a grid of spanCount columns: the outer edges and the gaps
 * between items are equal.
 */
class SpaceItemDecoration(private val spacePx: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = spacePx - column * spacePx / spanCount
        outRect.right = (column + 1) * spacePx / spanCount
        if (position < spanCount) outRect.top = spacePx
        outRect.bottom = spacePx
    }
}
