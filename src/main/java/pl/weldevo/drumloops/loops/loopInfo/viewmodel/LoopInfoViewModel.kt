/*
 * Connects the loop info screen to the loop player and the loops repository. On creation, a
 * launchIO block loads the saved current loop and hands it to the player, while the player's
 * progress and non-null state events are exposed as LiveData. Play, BPM and rating actions save
 * loop data through the repository in launchIO blocks, and rating changes are also logged to
 * Firebase Analytics as a select-content event.
 */
package pl.weldevo.drumloops.loops.loopInfo.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.extensions.launchIO
import app.extensions.nonNull
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class LoopInfoViewModel(
    private val loopsPlayer: ILoopsPlayer,
    private val loopsRepository: ILoopsRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ILoopInfoViewModel {

    override val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    private val playerProgress: LiveData<Float>
    var currentLoop: LoopModel? = null
    var counter: Int = 0

    init {
        // currentLoop is assigned inside the coroutine, so it stays null until the repository
        // returns; the player is only updated when a loop was saved.
        launchIO { currentLoop = loopsRepository.getCurrentLoop()
            currentLoop?.let { loopsPlayer.setCurrentLoop(it) } }
        playerProgress = loopsPlayer.playerProgressLoop
        loopPlayerStateEvents = loopsPlayer.loopPlayerStateEvents.nonNull()
    }


    override fun getLoopWithId(loopId: Int): LiveData<LoopModel> {
        return loopsRepository.getLoopWithId(loopId)!!
    }

    override fun getPlayerProgress(): LiveData<Float> {
        return playerProgress
    }

    override fun playLoop(loop: LoopModel): Int {
        launchIO {
            loopsRepository.saveCurrentLoop(loop)
            loopsPlayer.playStopClick(loop)
        }
        // The counter rises and is returned at once, before the save and play inside launchIO run;
        // the first call returns 1, the second 2.
        return ++counter
    }

    override fun updateCurrentLoop(loop: LoopModel) {
        loopsPlayer.updateCurrentLoop(loop)
        launchIO {
            // useDefaultBpm is only ever set to true here, never cleared, so a loop moved back off
            // its base BPM keeps the flag.
            if (loop.currentBpm == loop.baseBpm) {
                loop.useDefaultBpm = true
            }
            loopsRepository.updateCopy(loop)
        }
    }

    override fun updateLoopRating(loop: LoopModel, rating: Float) {
        launchIO {
            loop.rating = rating
            loopsRepository.updateCopy(loop)
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "loop_rating")
                putLong(FirebaseAnalytics.Param.ITEM_ID, loop.id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, loop.name)
                putFloat(FirebaseAnalytics.Param.VALUE, loop.rating)
            }
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }
}
