/*
 * Connects the loop player screen to the loop player, the arrangement player and the loop
 * repository. The state and progress streams come straight from the loop player. Each action first
 * reads the current loop from the repository inside launchIO and keeps it in currentLoop. Toggling
 * the favourite saves the change, updates the player's notification loop and logs an analytics
 * event.
 */
package pl.weldevo.drumloops.player.fragment.loopplayerfragment

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.extensions.PlainSingleLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import app.extensions.launchIO
import app.extensions.nonNull
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class PlayerLoopViewModel(
    private val loopPlayer: ILoopsPlayer,
    private val arrPlayer: IArrPlayer,
    private val loopsRepo: ILoopsRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IPlayerLoopViewModel {

    override val loopPlayerProgress: LiveData<Float> = loopPlayer.playerProgressLoop

    override val loopPlayerState: LiveData<LoopPlayerStateModel> =
        loopPlayer.loopPlayerStateEvents.nonNull()

    override val onPlayLoopClick = PlainSingleLiveEvent<LoopModel>()

    /**
     * Reloaded by getCurrentLoop at the start of each action; if the repository returns null, the
     * action does nothing.
     */
    private var currentLoop: LoopModel? = null

    /**
     * Passes the stored current loop to the player once, when the view model is created.
     */
    init {
        launchIO {
            getCurrentLoop()
            currentLoop?.let { loopPlayer.setCurrentLoop(it) }
        }
    }


    /**
     * The logged value is the favourite flag after the toggle, because this is called after the
     * flip.
     */
    private fun sendInfoToAnalytics(loopModel: LoopModel) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "loop_favourite_player")
            putLong(FirebaseAnalytics.Param.ITEM_ID, loopModel.id)
            putString(FirebaseAnalytics.Param.ITEM_NAME, loopModel.name)
            putBoolean(FirebaseAnalytics.Param.VALUE, loopModel.isFavourite)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun changeFavourite() {
        launchIO {
            getCurrentLoop()
            currentLoop?.let {
                // Flips the freshly loaded loop, then saves it, updates the player's notification
                // copy and logs the new state.
                it.isFavourite = !it.isFavourite
                loopsRepo.updateCopy(it)
                loopPlayer.updateCurrentLoopForNotification(it)
                currentLoop = it
                sendInfoToAnalytics(it)
            }
        }
    }

    suspend fun getCurrentLoop() {
        currentLoop = loopsRepo.getCurrentLoop()
    }

    override fun playStopClickLoop() {
        launchIO {
            getCurrentLoop()
            currentLoop?.let { loop ->
                if (loopPlayer.playStopClick(loop)) {
                    onPlayLoopClick.postValue(loop)
                }
            }
        }
    }

    /**
     * Delegates directly; the fragment calls this each time its view is created.
     */
    override fun stopArrPlayer() = arrPlayer.stopPlayingArr()


}
