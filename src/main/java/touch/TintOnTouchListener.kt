package touch

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Tints the image while it is pressed. Returns false, so the view's own click listener still fires.
 */
class TintOnTouchListener(private val view: ImageView, @ColorRes private val color: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                view.setColorFilter(ContextCompat.getColor(view.context, color), PorterDuff.Mode.MULTIPLY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.clearColorFilter()
        }
        return false
    }
}
