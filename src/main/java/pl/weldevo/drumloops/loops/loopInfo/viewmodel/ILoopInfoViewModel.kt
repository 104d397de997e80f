package pl.weldevo.drumloops.loops.loopInfo.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface ILoopInfoViewModel {
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    fun getLoopWithId(loopId: Int): LiveData<LoopModel>
    fun getPlayerProgress(): LiveData<Float>

    /**
     * Plays or stops the loop; returns how many times this was called, for the payment pop-up.
     */
    fun playLoop(loop: LoopModel): Int
    fun updateCurrentLoop(loop: LoopModel)
    fun updateLoopRating(loop: LoopModel, rating: Float)
}
