/*
 * A dialog turns the spacing between taps on its button into a tempo, shows it and passes every
 * computed value to onTapClick. The fields keep the last tap time and tap count between taps, and
 * defaultTempo, which sets the allowed range, is assigned only by newInstance.
 */
package pl.weldevo.drumloops.seekbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import kotlin.math.min

import touch.TintOnTouchListener

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class TapTempoDialog(
    private val onTapClick: (Int) -> Unit,
) : CustomDialogFragment() {
    /**
     * Starts at 0, so on the first tap the interval is the whole clock value, the tapped tempo
     * works out to 0 and lowTempo is returned.
     */
    private var lastTapTime = 0L
    private var tapCounter = 0
    private var tempo = 0
    private var defaultTempo = 0

    // Tempo from the interval between taps, kept within half the default tempo either side.
    private fun tapClick(): Int {
        val topTempo = defaultTempo.plus(defaultTempo.div(2))
        val lowTempo = defaultTempo.minus(defaultTempo.div(2))
        val time = System.currentTimeMillis()
        val interval = time - lastTapTime
        if (interval == 0L) return defaultTempo
        lastTapTime = time
        // Milliseconds per beat to beats per minute: taps 500 ms apart give 60000 / 500 = 120, and
        // with defaultTempo 120 the range is 60 to 180.
        val tappedTempo = (60000 / interval).toInt()
        tempo = min(tappedTempo, topTempo)
        if (tappedTempo < lowTempo) tempo = lowTempo
        // The label is left alone on the first tap, whose value comes from no real interval.
        if (tapCounter != 0) requireView().findViewById<TextView>(R.id.tapTempoCurrentBpmDialog).text =
            tempo.toString()
        tapCounter++
        return tempo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_tap_tempo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.tapTempButtonDialog)
            .apply {
                setOnTouchListener(TintOnTouchListener(this, R.color.dialog_accent))
            }.setOnClickListener { onTapClick(tapClick()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            onTapClick: (Int) -> Unit,
            defaultTempo: Int,
        ) =
            TapTempoDialog(onTapClick).apply { this.defaultTempo = defaultTempo }
    }
}
