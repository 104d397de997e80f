/*
 * Declares what the loop player screen relies on: live player state and progress, a one-shot loop
 * play click event, and favourite, arrangement-stop and play/stop actions.
 */
package pl.weldevo.drumloops.player.fragment.loopplayerfragment

import androidx.lifecycle.LiveData
import app.extensions.SingleLiveEvent
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface IPlayerLoopViewModel {

    val loopPlayerState: LiveData<LoopPlayerStateModel>
    val loopPlayerProgress: LiveData<Float>

    val onPlayLoopClick: SingleLiveEvent<LoopModel>

    fun changeFavourite()

    fun stopArrPlayer()

    fun playStopClickLoop()
}
