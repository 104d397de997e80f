package pl.weldevo.drumloops.player.loop

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.model.LoopModel

/**
 * Plays single loops: the loops list, loop info, the mini player, the picker, the shop and the
 * notification all go through the one instance.
 */
interface ILoopsPlayer {
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    val playerProgressLoop: LiveData<Float>

    fun playLastLoop()
    fun playPromotionLoopOnce(pathToSound: String)

    /**
     * Starts the loop, or stops it when it is the one playing; false when it stopped.
     */
    fun playStopClick(loop: LoopModel): Boolean
    fun releasePlayer()
    fun setCurrentLoop(currentLoop: LoopModel)
    fun stopPlayingLoop()
    fun updateCurrentLoop(loop: LoopModel)
    fun updateCurrentLoopAndPlayIt(loopModel: LoopModel)
    fun updateCurrentLoopForNotification(loop: LoopModel)
}
