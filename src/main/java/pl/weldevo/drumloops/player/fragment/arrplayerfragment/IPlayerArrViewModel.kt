/*
 * Contract between the arrangement player screen and its view model: a combined state-and-period
 * stream, playback commands, and a setter for the arrangement that play acts on.
 */
package pl.weldevo.drumloops.player.fragment.arrplayerfragment

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel

interface IPlayerArrViewModel {
    val arrComponentsState: LiveData<Pair<ArrPlayerStateModel, Int>>
    fun pauseOrResumeArr()
    fun playStopClickArrangement()
    fun stopArrPlayer()
    fun updateCurrentArr(arr: ArrangementModel?)
}
