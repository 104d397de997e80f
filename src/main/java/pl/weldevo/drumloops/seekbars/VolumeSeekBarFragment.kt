/*
 * A fragment ties a volume SeekBar, two step buttons and a speaker icon to the shared volume view
 * model and the music stream. The buttons and the icon only change the SeekBar's progress. The
 * progress listener is the only place here that writes currentVolume and sets the stream volume,
 * and an observer copies outside changes of currentVolume back into the SeekBar. setVolumeSeekBar
 * wires all of this once the view exists.
 */
package pl.weldevo.drumloops.seekbars

import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.fragment.app.Fragment

import app.extensions.SeekBarProgressListener
import app.extensions.manageClicks

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

class VolumeSeekBarFragment : Fragment(R.layout.seekbar_volume) {
    /**
     * Koin view model shared through the hosting activity, so other screens using
     * VolumeSharedViewModel see the same currentVolume and lastVolume. It is created on first use,
     * without locking.
     */
    private val volumeSharedVM: VolumeSharedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel()
    }
    /**
     * True until a nonzero volume has played the unmute animation, and a volume of 0 sets it
     * again. So 0, 3, 5 plays the unmute animation at 3 only, while every 0 plays the mute one.
     */
    private var shouldAnimateSpeaker = true

    private fun animateSpeakerIcon(volume: Int) {
        if (volume == 0) {
            shouldAnimateSpeaker = true
            activity?.apply {
                requireView().findViewById<ImageView>(R.id.speakerIconVolumeSeekBar).apply {
                    setImageDrawable(
                        resources.getDrawable(
                            R.drawable.anim_vd_speaker_to_mute,
                            theme
                        )
                    )
                    (drawable as Animatable).start()
                }
            }
        } else {
            if (shouldAnimateSpeaker)
                activity?.apply {
                    requireView().findViewById<ImageView>(R.id.speakerIconVolumeSeekBar).apply {
                        setImageDrawable(
                            resources.getDrawable(
                                R.drawable.anim_vd_mute_to_speaker,
                                theme
                            )
                        )
                        (drawable as Animatable).start()
                    }
                }
            shouldAnimateSpeaker = false
        }
    }

    private fun changeVolume(delta: Int) {
        requireView().findViewById<SeekBar>(R.id.volumeSeekBar).apply {
            // The SeekBar clamps progress to 0..max, so a step past either end leaves the value
            // where it is.
            progress += delta
        }
    }

    private fun decreaseVolumeButtonClick() {
        requireView().findViewById<ImageView>(R.id.decreaseVolumeButtonImageView).apply {
            manageClicks({ changeVolume(-1) }, R.color.dialog_accent)
        }
    }

    private fun increaseVolumeButtonClick() {
        requireView().findViewById<ImageView>(R.id.increaseVolumeButtonImageView).apply {
            manageClicks({ changeVolume(+1) }, R.color.dialog_accent)
        }
    }

    private fun manageVolumeSeekBar() {
        requireView().findViewById<SeekBar>(R.id.volumeSeekBar).apply {
            // Max comes from the view model before the listener is attached, and the icon is set
            // from the initial progress.
            max = volumeSharedVM.max
            animateSpeakerIcon(progress)
            setOnSeekBarChangeListener(SeekBarProgressListener { volume ->
                animateSpeakerIcon(volume)
                volumeSharedVM.currentVolume.value = volume
                volumeSharedVM.audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            })
        }
        // Tied to the view lifecycle, so changes to currentVolume from elsewhere move the SeekBar
        // only while this view exists.
        volumeSharedVM.currentVolume.observe(viewLifecycleOwner) {
            requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress = it
        }
    }

    private fun onSpeakerClick() {
        requireView().findViewById<ImageView>(R.id.speakerIconVolumeSeekBar).setOnClickListener {
            val lastVolume = volumeSharedVM.lastVolume
            // Read before progress changes, so a click at 7 mutes to 0 and stores 7 in lastVolume,
            // and the next click restores 7.
            val currentVolume = requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress
            if (currentVolume == 0)
                requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress = lastVolume
            else
                requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress = 0
            if (currentVolume != 0) volumeSharedVM.lastVolume = currentVolume
        }
    }

    private fun setVolumeSeekBar() {
        requireView().findViewById<SeekBar>(R.id.volumeSeekBar).setPadding(0, 0, 0, 0)
        manageVolumeSeekBar()
        decreaseVolumeButtonClick()
        increaseVolumeButtonClick()
        onSpeakerClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setVolumeSeekBar()
    }
}
