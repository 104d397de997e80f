/*
 * Drives playback of an arrangement, a sequence of loops, through an IAudioPlayer and publishes
 * its state as live data. Starting goes through playArrangementWithPlayer, which resets the period
 * and hands the paths and duration to the audio player. The play-state callback set in init then
 * records isPlaying and starts or stops a timer that polls progress. Whenever a poll sees a new
 * period index, the play rate is recomputed from the arrangement and loop tempos. Changes of flags
 * or arrangement are posted as an ArrPlayerStateModel snapshot.
 */
package pl.weldevo.drumloops.player.arr

import androidx.lifecycle.MutableLiveData
import java.util.Timer
import java.util.TimerTask
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.DEFAULT_PLAYBACK_RATE
import pl.weldevo.drumloops.player.IAudioPlayer

class ArrPlayer(private val audioPlayer: IAudioPlayer) : IArrPlayer {
    private var timer = Timer()
    private var currentArrModel: ArrangementModel? = null
    /**
     * Loop index last chosen through changeCurrentPlayingLoopInArr; updateCurrentArr resets it to
     * 0 while nothing plays.
     */
    private var currentPosition = 0
    private var isPlaying = false
    /**
     * Starts true, becomes false when playback starts, and otherwise follows what
     * audioPlayer.pauseOrResumeArr returns.
     */
    private var isPaused = true

    override val arrPlayerStateEvents =
        MutableLiveData<ArrPlayerStateModel>()
    override val arrComponentProgress = MutableLiveData<Float>(0f)
    override val playerProgressArr = MutableLiveData<Float>(0f)
    override val currentPeriod = audioPlayer.currentPeriod

    private fun changePlayingArr(model: ArrangementModel, paths: List<String>) {
        playArrangementWithPlayer(model, paths)
    }

    private fun managePlayerRate(rate: Float) {
        // A rate of 0 or less, for instance when currentBpm is 0 so the arrangement speed is 0,
        // falls back to DEFAULT_PLAYBACK_RATE.
        if (rate > 0) {
            audioPlayer.setPlayRate(rate)
        } else {
            audioPlayer.setPlayRate(DEFAULT_PLAYBACK_RATE)
        }
    }

    /**
     * Called by the audio player with true when playback starts and false when it stops.
     */
    private fun onPlayStateChangeListener(state: Boolean) {
        val arr = currentArrModel
        if (state) {
            startPollingProgress()
        } else {
            stopPollingProgress()
        }
        // Set before the snapshot is posted, so the snapshot carries the new flag.
        isPlaying = (state)
        if (arr != null) {
            updateArrState(arr)
        }
    }

    private fun playArrangementWithPlayer(
        model: ArrangementModel,
        paths: List<String>
    ) {
        currentPeriod.postValue(0)
        // The first poll of each arrangement applies its rate, whatever period the last one polled.
        lastPolledPeriod = -1
        isPaused = (false)
        audioPlayer.playArrangement(paths, model.duration)
        updateArrState(model)
    }

    // Scales playback so the loop at the given position plays at the arrangement's tempo
    private fun setProperlyPlayerRate(arrangementModel: ArrangementModel, currentPeriod: Int) {
        val currentBPMForArr =
            arrangementModel.currentBpm
        val baseBPM = arrangementModel.baseBpm
        // Example: baseBpm 100 and currentBpm 120 give 1.2; a loop recorded at 80 gives loopSpeed
        // 0.8 and a rate of 1.5, so the loop sounds at 120. With useDefaultBpm the rate is 1 / 0.8
        // = 1.25, matching the base 100.
        val speedForArr =
            if (arrangementModel.useDefaultBpm) 1f else currentBPMForArr.toFloat() / baseBPM
        // An index past the last loop leaves the current rate unchanged.
        if (arrangementModel.loops.size > currentPeriod) {
            val currentPlayingLoop = arrangementModel.loops[currentPeriod]
            val loopSpeed =
                currentPlayingLoop.baseBpm.toFloat() / baseBPM
            val playRate =
                speedForArr / loopSpeed
            managePlayerRate(playRate)
        }
    }

    /**
     * -1 at each start of an arrangement, so the first poll differs from any non-negative period
     * and applies the rate.
     */
    private var lastPolledPeriod = -1

    init {
        audioPlayer.onPlayStateChangeListener = { bool ->
            onPlayStateChangeListener(bool)
        }
    }

    // Runs on the timer thread, so values are posted to the live data
    private fun startPollingProgress() {

        // A cancelled java.util.Timer cannot take new tasks, so a fresh one is made on each start.
        timer.cancel()
        timer = Timer()

        // Both tasks begin after 250 ms and repeat every 100 ms; this one posts whole-arrangement
        // progress and reacts to period changes.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                playerProgressArr.postValue(audioPlayer.getCurrentArrPercentage())
                if (lastPolledPeriod != audioPlayer.getCurrentPeriodIndex()) {
                    lastPolledPeriod = audioPlayer.getCurrentPeriodIndex()
                    currentArrModel?.let { setProperlyPlayerRate(it, lastPolledPeriod) }
                }
            }
        }, 250, 100)


        // Posts progress within the loop now playing.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                arrComponentProgress.postValue(audioPlayer.getCurrentPositionPercentage())
            }
        }, 250, 100)
    }

    private fun stopPollingProgress() {
        timer.cancel()
    }

    override fun changeCurrentPlayingLoopInArr(
        currentPosition: Int,
        arr: ArrangementModel,
        loopPaths: List<String>
    ) {
        // At position 0 with nothing playing, the arrangement simply starts from its first loop.
        if (currentPosition == 0 && !isPlaying) {
            changePlayingArr(arr, loopPaths)
            currentArrModel = arr
        } else {
            // A different or missing arrangement is started afresh before the jump.
            if (currentArrModel == null || currentArrModel?.arrId != arr.arrId)
                changePlayingArr(arr, loopPaths)

            updateCurrentArr(arr)

            if (!isPlaying)
                changePlayingArr(arr, loopPaths)

            // Out-of-range positions skip the jump but are still stored and passed to the rate
            // check below.
            if (arr.loops.size > currentPosition)
                audioPlayer.changeCurrentPlayingLoopInArr(currentPosition)
        }
        this.currentPosition = currentPosition
        // Applies the rate for the chosen loop at once instead of waiting for the next poll.
        setProperlyPlayerRate(arr, currentPosition)
    }

    override fun pauseResumeArr() {
        // The audio player returns the new paused flag.
        isPaused = audioPlayer.pauseOrResumeArr()
        currentArrModel?.let { updateArrState(it) }
    }

    private fun updateArrState(model: ArrangementModel) {
        arrPlayerStateEvents.postValue(
            ArrPlayerStateModel(
                isPlaying,
                isPaused,
                model
            )
        )
    }

    override fun playArrangement(arr: ArrangementModel, paths: List<String>) {
        // Acts as a toggle: while playing it stops, and it starts the requested arrangement only
        // if that is not equal to the current one.
        if(isPlaying) {
            this.isPaused = true
            stopPlayingArr()
            if(currentArrModel != arr) playArrangementWithPlayer(arr, paths)
        }
        else playArrangementWithPlayer(arr, paths)
        // Stored in both branches so playLastArr and the polling task use it.
        currentArrModel = arr
    }

    override fun playLastArr() {
        currentArrModel?.let { arr ->
            playArrangement(arr, arr.providePaths())
        }
    }

    override fun releasePlayer() {
        audioPlayer.releasePlayer()
    }

    override fun stopPlayingArr() {
        // isPlaying is not changed here; it follows the play-state callback.
        audioPlayer.stopPlaying()
        currentPeriod.postValue(0)
        playerProgressArr.postValue(0f)
        arrComponentProgress.postValue(0f)
    }

    override fun updateCurrentArr(arr: ArrangementModel) {
        currentArrModel = arr
        updateArrState(arr)
        // When idle the position goes back to 0, so the rate is set for the first loop.
        if (!isPlaying) {
            currentPosition = 0
        }
        setProperlyPlayerRate(arr, currentPosition)
    }
}
