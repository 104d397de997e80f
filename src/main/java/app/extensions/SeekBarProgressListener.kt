/*
 * Reports every progress change to onProgress, including programmatic setProgress calls where
 * fromUser is false; touch start and stop are ignored.
 */
package app.extensions

import android.widget.SeekBar

class SeekBarProgressListener(private val onProgress: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
	override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

	override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

	override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
		onProgress(progress)
	}
}
