/*
 * Forwards screen commands to the arrangement player and keeps the arrangement that the play
 * button starts, which the screen supplies through updateCurrentArr.
 */
package pl.weldevo.drumloops.player.fragment.arrplayerfragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.extensions.zipLiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

class PlayerArrViewModel(
    private val loopPlayer: ILoopsPlayer,
    private val arrPlayer: IArrPlayer
) : ViewModel(), IPlayerArrViewModel {

    private var currentArr : ArrangementModel? = null

    /**
     * Pairs the player's state snapshots with its current period through zipLiveData, so the
     * screen gets both in one event.
     */
    override val arrComponentsState: LiveData<Pair<ArrPlayerStateModel, Int>> = arrPlayer.arrPlayerStateEvents.zipLiveData(arrPlayer.currentPeriod)

    override fun pauseOrResumeArr() {
        arrPlayer.pauseResumeArr()
    }

    override fun playStopClickArrangement() {
        // Does nothing until updateCurrentArr has supplied an arrangement; the fragment supplies
        // one on each state event.
        currentArr?.let { arr ->
            val paths = arr.providePaths()
            arrPlayer.playArrangement(arr, paths)
        }
    }

    override fun stopArrPlayer() {
        arrPlayer.stopPlayingArr()
    }

    override fun updateCurrentArr(arr: ArrangementModel?) {
        currentArr = arr
    }

}
