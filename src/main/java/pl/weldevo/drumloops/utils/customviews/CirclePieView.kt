/*
 * Draws an anti-aliased filled wedge in the dialog_accent colour. setAngle stores the sweep and
 * invalidates the view, so onDraw repaints it.
 */
package pl.weldevo.drumloops.utils.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import pl.weldevo.drumloops.R

/**
 * A filled pie from 12 o'clock, clockwise, over the angle given by setAngle (0..360 degrees).
 */
class CirclePieView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.dialog_accent)
    }
    private val bounds = RectF()
    private var angle = 0f

    fun setAngle(angle: Float) {
        this.angle = angle
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds follow the current size on each draw, so a view that is not square gets an
        // elliptic pie.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // -90 starts the arc at the top, and useCenter closes it into a wedge. For example, an
        // angle of 90 fills the top-right quarter.
        canvas.drawArc(bounds, -90f, angle, true, paint)
    }
}
