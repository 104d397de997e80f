/*
 * Drives an IAudioPlayer for drum loops and reports its state through two LiveData streams. Play
 * and stop requests go straight to the audio player, but isPlaying changes only when the player
 * calls back through the listener set in init. That callback starts or stops a Timer that posts
 * the playback position percentage every 100 ms, then posts a new LoopPlayerStateModel for the
 * current loop. Free loops repeat at their chosen rate and others play once. currentLoopModel is
 * the loop that replays, state events and playStopClick all refer to.
 */
package pl.weldevo.drumloops.player.loop

import androidx.lifecycle.MutableLiveData
import java.util.Timer
import java.util.TimerTask
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.DEFAULT_PLAYBACK_RATE
import pl.weldevo.drumloops.player.IAudioPlayer

internal class LoopsPlayer(
    private val audioPlayer: IAudioPlayer
) : ILoopsPlayer {

    private var currentLoopModel: LoopModel? = null
    /**
     * Mirrors the last value reported by the audio player's callback. The play methods never set
     * it, so right after a play request it may still be false.
     */
    private var isPlaying = false
    /**
     * Replaced on each start, because a cancelled Timer cannot schedule new tasks.
     */
    private var timer = Timer()
    override val loopPlayerStateEvents = MutableLiveData<LoopPlayerStateModel>()
    override val playerProgressLoop = MutableLiveData(0f)

    init {
        // Registered once here, so every play-state change from the audio player flows through
        // onPlayStateChangeListener.
        audioPlayer.onPlayStateChangeListener = ::onPlayStateChangeListener
    }

    private fun managePlayerRate(
        useDefaultBpm: Boolean,
        playRate: Float
    ) {
        // When useDefaultBpm is true, the loop's own playRate is ignored.
        if (useDefaultBpm) {
            audioPlayer.setPlayRate(DEFAULT_PLAYBACK_RATE)
        } else {
            audioPlayer.setPlayRate(playRate)
        }
    }

    private fun onPlayStateChangeListener(isPlaying: Boolean) {
        if (isPlaying) {
            startPollingProgress()
        } else {
            stopPollingProgress()
        }
        // Set before updateState so that the posted model carries the new value.
        this.isPlaying = isPlaying

        currentLoopModel?.let {
            updateState(it)
        }
    }

    private fun play(
        loopModel: LoopModel
    ) {
        // Non-free loops skip the rate change here and play a single time.
        if (loopModel.isFree) {
            managePlayerRate(
                loopModel.useDefaultBpm,
                loopModel.playBackRate
            )
            playInLoop(loopModel)
        } else {
            playJustOneTime(loopModel)
        }
    }

    private fun playInLoop(
        loop: LoopModel
    ) {
        audioPlayer.playInLoop(loop.loopPath)
    }

    private fun playJustOneTime(
        loop: LoopModel
    ) {
        audioPlayer.playOnce(loop.loopPath)
    }

    private fun playNewLoop(
        loop: LoopModel
    ) {
        // The old loop is stopped first. updateCurrentLoop then posts the state for the new loop
        // before playback starts, and isPlaying keeps its old value until the callback arrives.
        if (isPlaying) {
            stopPlayingLoop()
        }
        currentLoopModel = loop
        updateCurrentLoop(loop)
        play(loop)
    }

    private fun startPollingProgress() {
        // Cancels any earlier timer so that two pollers never run at once.
        timer.cancel()
        timer = Timer().apply {
            // The first sample comes after 250 ms, then one every 100 ms, about ten per second.
            // postValue is used because TimerTask runs off the main thread.
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    playerProgressLoop.postValue(audioPlayer.getCurrentPositionPercentage())
                }
            }, POLLING_TIME_DELAY, POLLING_TIME)
        }
    }

    private fun stopPollingProgress() {
        timer.cancel()
    }

    private fun updateState(model: LoopModel) {
        // postValue lets this run from any thread. Several posts made before the main thread
        // handles them collapse into the last one.
        loopPlayerStateEvents.postValue(
            LoopPlayerStateModel(
                isPlaying = isPlaying,
                currentLoopModel = model
            )
        )
    }

    override fun playLastLoop() {
        currentLoopModel?.let { play(it) }
    }

    override fun playPromotionLoopOnce(pathToSound: String) {
        // The .ogg extension is appended here, so callers pass the path without it.
        audioPlayer.playPromotionLoop("$pathToSound.ogg")
    }

    override fun playStopClick(loop: LoopModel): Boolean {
        // Loops are matched by id here. Returns false only when this click stopped the current
        // loop.
        if (currentLoopModel?.id != loop.id) {
            // A different loop, or any loop when currentLoopModel is null, replaces the current
            // one and starts it. The same loop toggles between stop and play.
            playNewLoop(loop)
        } else {
            if (isPlaying) {
                stopPlayingLoop()
                return false
            } else {
                currentLoopModel?.let { play(it) }
            }
        }
        return true
    }

    override fun releasePlayer() {
        audioPlayer.releasePlayer()
    }

    override fun setCurrentLoop(currentLoop: LoopModel) {
        currentLoopModel = currentLoop
        updateState(currentLoop)
    }

    override fun stopPlayingLoop() {
        audioPlayer.stopPlaying()
        // Progress is reset at once. The polling timer itself stops only when the player reports
        // that it is not playing.
        playerProgressLoop.postValue(0f)
    }

    override fun updateCurrentLoop(loop: LoopModel) {
        currentLoopModel = loop
        managePlayerRate(
            loop.useDefaultBpm,
            loop.playBackRate
        )
        updateState(loop)
    }

    override fun updateCurrentLoopAndPlayIt(loopModel: LoopModel) {
        // setCurrentLoop and then updateCurrentLoop inside playNewLoop each post a state, so
        // observers get two events for the same loop.
        setCurrentLoop(loopModel)
        playNewLoop(loopModel)
    }

    override fun updateCurrentLoopForNotification(loop: LoopModel) {
        val loopId = loop.id
        // Refreshes only the stored data of the loop that is already current (same id). Any other
        // loop is ignored, so this never switches loops.
        if (currentLoopModel != null && loopId == currentLoopModel?.id) {
            currentLoopModel = loop
            updateState(loop)
        }
    }

    companion object {
        private const val POLLING_TIME = 100L
        private const val POLLING_TIME_DELAY = 250L
    }
}
