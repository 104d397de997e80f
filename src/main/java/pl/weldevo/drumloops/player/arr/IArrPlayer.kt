/*
 * Contract for arrangement playback: live data for state snapshots, whole-arrangement and
 * current-loop progress, and a writable current period, plus commands to start, stop, pause or
 * resume, jump to a loop, and swap the arrangement.
 */
package pl.weldevo.drumloops.player.arr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel

interface IArrPlayer {
    val arrPlayerStateEvents: LiveData<ArrPlayerStateModel>
    val arrComponentProgress : LiveData<Float>
    val playerProgressArr : LiveData<Float>

    val currentPeriod : MutableLiveData<Int>

    fun changeCurrentPlayingLoopInArr(
        currentPosition: Int,
        arr: ArrangementModel,
        loopPaths: List<String>
    )

    fun pauseResumeArr()

    fun playArrangement(arr: ArrangementModel, paths: List<String>)
    fun playLastArr()
    fun releasePlayer()
    fun stopPlayingArr()
    fun updateCurrentArr(arr: ArrangementModel)

}
