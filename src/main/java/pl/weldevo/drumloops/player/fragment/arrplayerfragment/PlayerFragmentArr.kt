/*
 * Shows the arrangement player controls and keeps them in step with the view model's combined
 * state. On each state event it updates the title and BPM text, the play/pause icon, and the look
 * and click action of the play/stop control. It also hands the arrangement back to the view model
 * so the play button knows what to start. Observation begins in onViewCreated and is tied to the
 * view lifecycle.
 */
package pl.weldevo.drumloops.player.fragment.arrplayerfragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.extensions.provideBpmString
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R

class PlayerFragmentArr : Fragment(R.layout.player_arr) {

    private val viewModel: IPlayerArrViewModel by viewModel<PlayerArrViewModel>()

    private fun onArrCompositionMode() {
        // The pair is destructured into the state snapshot and the current period index.
        viewModel.arrComponentsState.observe(viewLifecycleOwner, Observer { (arrState, period) ->
            arrState?.let {
                // Texts change only while the period is a valid loop index of the arrangement.
                if (arrState.currentArr.loops.size > period) {
                    setPlayerTexts(it.currentArr.name, it.currentArr.provideBpmString())
                }
                setResumePauseButtonState(it.isPaused)
                setPlayStopButtonState(it.isPlaying)
                setResumePauseButtonClick(it.isPlaying)
                // Without this, playStopClickArrangement would have no arrangement to play.
                viewModel.updateCurrentArr(it.currentArr)
            }
        })
    }

    private fun setPlayStopButtonState(playing: Boolean) {
        // While playing, the title is selected, both controls are fully opaque, and tapping the
        // circle stops playback.
        if (playing) {
            requireView().findViewById<AppCompatTextView>(R.id.songTitleTxtViewPlayer)
                ?.isSelected = true
            requireView().findViewById<ImageView>(R.id.playStopCirclePlayer).alpha =
                1f
            requireView().findViewById<ImageView>(R.id.playStopBtnPlayer).alpha =
                1f
            requireView().findViewById<ImageView>(R.id.playStopCirclePlayer)
                .setOnClickListener {
                    viewModel.stopArrPlayer()
                }
        } else {
            // When stopped, both controls are dimmed to half opacity, the button's click does
            // nothing, and the icon returns to play.
            requireView().findViewById<ImageView>(R.id.playStopCirclePlayer).alpha =
                .5f
            requireView().findViewById<ImageView>(R.id.playStopBtnPlayer).alpha =
                .5f
            requireView().findViewById<ImageView>(R.id.playStopBtnPlayer)
                .setOnClickListener { }
            requireView().findViewById<ImageView>(R.id.playPauseBntPlayer)
                .setImageResource(R.drawable.icn_play)
        }
    }

    private fun setPlayerTexts(title: CharSequence, data: CharSequence) {
        requireView().findViewById<AppCompatTextView>(R.id.songTitleTxtViewPlayer).also {
            it.text = title
        }
        requireView().findViewById<AppCompatTextView>(R.id.songDataTxtViewPlayer).also {
            it.text = data
        }
    }

    private fun setResumePauseButtonClick(playing: Boolean) {
        // The listener keeps the flag from the event that set it: when not playing it starts the
        // arrangement, when playing it pauses or resumes.
        requireView().findViewById<ImageView>(R.id.playPauseBntPlayer).setOnClickListener {
            if (!playing) {
                viewModel.playStopClickArrangement()
            } else {
                viewModel.pauseOrResumeArr()
            }
        }

    }

    private fun setResumePauseButtonState(paused: Boolean) {
        // Paused shows the play icon; otherwise the pause icon.
        if (paused) {
            requireView().findViewById<ImageView>(R.id.playPauseBntPlayer)
                .setImageResource(R.drawable.icn_play)
        } else {
            requireView().findViewById<ImageView>(R.id.playPauseBntPlayer)
                .setImageResource(R.drawable.icn_pause_arrangement)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onArrCompositionMode()
    }
}
