/*
 * Turns seek-bar steps into tempo changes for the playing loop or the current arrangement. It
 * changes the passed model in place, then, on an IO coroutine, writes the model to its repository
 * and hands it to the matching player. Each changeBpm adds its step to the base tempo while the
 * model still uses its default, otherwise to the current tempo, and switches the default off
 * first. Only the loop path switches the default back on once the tempo lands on the base again.
 */
package pl.weldevo.drumloops.seekbars.bpm

import androidx.lifecycle.LiveData
import app.extensions.launchIO
import androidx.lifecycle.ViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

class BpmSeekBarViewModel(
  private val loopPlayer: ILoopsPlayer,
  private val arrPlayer: IArrPlayer,
  private val loopsRepo: ILoopsRepository,
  private val arrRepo: IArrRepository
) : ViewModel(),
  IBpmSeekBarViewModel {

  override val currentSetLoop: LiveData<LoopModel> = loopsRepo.lastPlayingLoopModel

  override val currentSetArr: LiveData<ArrangementModel> = arrRepo.getCurrentSet()

  private fun changeArrBpmAndSaveIt(
    arr: ArrangementModel,
    bpm: Int
  ) {
    arr.clampBmp(bpm)
    updateArrForPlayerAndDb(arr)
  }

  private fun changeLoopBpmAndSaveIt(
    loop: LoopModel,
    bpm: Int
  ) {
    loop.clampBmp(bpm)
    updateCopyForPlayerAndDb(loop)
  }

  private fun updateCopyForPlayerAndDb(loop: LoopModel) {
    launchIO {
      // If the tempo ends equal to the base, the loop goes back to its default flag, so the next
      // changeBpm steps from baseBpm again.
      if (loop.currentBpm == loop.baseBpm) loop.useDefaultBpm = true
      loopsRepo.updateCopy(loop)
      loopsRepo.saveCurrentLoop(loop)
      loopPlayer.updateCurrentLoop(loop)
    }
  }

  override fun changeBpm(
    loopModel: LoopModel,
    bpm: Int
  ) {
    if (loopModel.useDefaultBpm) {
      loopModel.useDefaultBpm = false
      // Example: with baseBpm 100 and a step of 5, clampBmp gets 105, whatever currentBpm held.
      changeLoopBpmAndSaveIt(loopModel, loopModel.baseBpm + bpm)
    } else changeLoopBpmAndSaveIt(loopModel, loopModel.currentBpm + bpm)
  }

  override fun resetBpm(loopModel: LoopModel) {
    // Toggles the flag rather than forcing it on, so calling this twice returns to the custom
    // tempo.
    loopModel.useDefaultBpm = !loopModel.useDefaultBpm
    updateCopyForPlayerAndDb(loopModel)
  }

  override fun updateArrForPlayerAndDb(arr: ArrangementModel) {
    launchIO {
      arrRepo.update(arr)
      arrPlayer.updateCurrentArr(arr)
    }
  }

  override fun updateLoop(currentLoopModel: LoopModel) {
    updateCopyForPlayerAndDb(currentLoopModel)
  }

  override fun resetBpm(arrangementModel: ArrangementModel) {
    arrangementModel.useDefaultBpm = !arrangementModel.useDefaultBpm
    updateArrForPlayerAndDb(arrangementModel)
  }

  override fun changeBpm(
    arrangementModel: ArrangementModel,
    bpm: Int
  ) {
    if (arrangementModel.useDefaultBpm) {
      arrangementModel.useDefaultBpm = false
      changeArrBpmAndSaveIt(arrangementModel, arrangementModel.baseBpm + bpm)
    } else changeArrBpmAndSaveIt(arrangementModel, arrangementModel.currentBpm + bpm)
  }
}
