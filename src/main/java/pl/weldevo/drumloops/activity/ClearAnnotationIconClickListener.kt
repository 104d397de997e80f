package pl.weldevo.drumloops.activity

import android.view.View

/**
 * Declared as an object, so one listener instance serves every view it is set on.
 */
object ClearAnnotationIconClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Intentionally consumes the click without any action.
    }
}
