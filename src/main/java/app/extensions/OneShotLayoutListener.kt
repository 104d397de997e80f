/*
 * Runs action on each global layout pass; when removeAfter is true it unregisters itself right
 * after the first run.
 */
package app.extensions

import android.view.View
import android.view.ViewTreeObserver

class OneShotLayoutListener(
	private val view: View,
	private val action: () -> Unit,
	private val removeAfter: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
	override fun onGlobalLayout() {
		action()
		if (removeAfter) view.viewTreeObserver.removeOnGlobalLayoutListener(this)
	}
}
