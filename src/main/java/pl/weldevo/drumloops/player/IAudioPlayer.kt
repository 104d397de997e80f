/*
 * Contract for the app's sound playback: single files played once or looped, arrangements with
 * per-item progress and jumps, speed changes and play-state reporting; as a KoinComponent it can
 * obtain dependencies from Koin.
 */
package pl.weldevo.drumloops.player

import androidx.lifecycle.MutableLiveData
import org.koin.core.KoinComponent

interface IAudioPlayer : KoinComponent {

    fun changeCurrentPlayingLoopInArr(clickedIndex: Int)

    fun getCurrentArrPercentage(): Float?

    val currentPeriod: MutableLiveData<Int>

    fun getCurrentPeriodIndex(): Int

    fun getCurrentPositionPercentage(): Float

    var onPlayStateChangeListener: (Boolean) -> Unit

    /**
     * ExoAudioPlayer returns the play state from before the toggle.
     */
    fun pauseOrResumeArr(): Boolean

    fun playArrangement(paths: List<String>, arrDuration: Long)

    fun playInLoop(songPath: String)

    fun playOnce(songPath: String)

    fun playPromotionLoop(songPath: String)

    fun releasePlayer()

    fun setPlayRate(newSpeed: Float)

    fun stopPlaying()

}
