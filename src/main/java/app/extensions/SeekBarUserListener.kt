/*
 * Reports progress to onProgress only for user-made changes, so programmatic setProgress calls
 * don't echo back; touch start and stop are ignored.
 */
package app.extensions

import android.widget.SeekBar

class SeekBarUserListener(private val onProgress: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
	override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

	override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

	override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
		if (fromUser) onProgress(progress)
	}
}
