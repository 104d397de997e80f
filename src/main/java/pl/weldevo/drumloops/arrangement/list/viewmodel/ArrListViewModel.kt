/*
 * Backs the arrangement list screen. It exposes the sort settings and stored arrangements from the
 * repositories, and the arr player's progress and state, as LiveData. User actions are forwarded
 * to the repository and players. At construction the saved current arrangement is loaded through
 * launchIO and handed to the arr player. Rename, delete and play then keep the repository's
 * current arrangement and the player in step.
 */
package pl.weldevo.drumloops.arrangement.list.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.extensions.launchIO
import app.extensions.nonNull
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

class ArrListViewModel(
        private val arrRepository: IArrRepository,
        private val arrPlayer: IArrPlayer,
        private val loopsPlayer: ILoopsPlayer,
        private val sortRepo: ISortRepository) : ViewModel(), IArrListViewModel {

    private var currentArr: ArrangementModel? = null

    override val sortModel: LiveData<SortModel> =
        sortRepo.getSortModel()

    override val arrangementList: LiveData<List<ArrangementModel>> =
        arrRepository.getAll()

    override val playerProgress: LiveData<Float> =
        arrPlayer.playerProgressArr

    override val arrLoopStateModel: LiveData<ArrPlayerStateModel> =
        arrPlayer.arrPlayerStateEvents.nonNull()

    init {
        launchIO {
            currentArr = arrRepository.getCurrent()
            currentArr?.let { arrPlayer.updateCurrentArr(it) }
        }
    }

    override fun changeArrName(arr: ArrangementModel, arrNewName: String) {
        launchIO {
            // The rename is applied to a copy, so the caller's instance keeps its old name. The
            // player gets the same renamed copy that was stored.
            val arrTmp = arr.copy()
            arrTmp.name = arrNewName
            arrRepository.update(arrTmp)
            arrPlayer.updateCurrentArr(arrTmp)
        }
    }

    /**
     * The caller's list is changed in place: the deleted instance is removed, and the new first
     * entry becomes current. If the list ends up empty, no current arrangement is saved.
     */
    override fun deleteArr(arr: ArrangementModel, arrList: ArrayList<ArrangementModel>) {
        launchIO {
            arrRepository.delete(arr)

            // remove arr from list
            arrList.remove(arr)
            // set first arr as current
            if (arrList.isNotEmpty()) {
                val arrTmp = arrList[0]
                arrRepository.saveCurrent(arrTmp)
                arrPlayer.updateCurrentArr(arrTmp)
            }
        }
    }

    override fun getSortedList(arrangements: List<ArrangementModel>, sortModel: SortModel): List<ArrangementModel> {
        return when (sortModel.sortBy) {
            Sort.NAME_ASCENDING -> arrangements.sortedBy { it.name }
            Sort.NAME_DESCENDING -> arrangements.sortedByDescending { it.name }
            // Sorting by name and then by BPM keeps name order within equal BPM, because sortedBy
            // is stable. For example, (B,120),(A,120),(C,90) becomes A,B,C.
            Sort.BPM_DESCENDING -> arrangements.sortedBy { it.name }.sortedByDescending { it.baseBpm }
            Sort.BPM_ASCENDING -> arrangements.sortedBy { it.name }.sortedBy { it.baseBpm }
            else -> arrangements.sortedBy { it.arrId }
        }
    }

    override fun playArrangement(arr: ArrangementModel) {
        // The field is set at once and the repository save runs through launchIO. Playback starts
        // straight away, without waiting for the save.
        currentArr = arr
        launchIO { arrRepository.saveCurrent(arr) }
        arrPlayer.playArrangement(arr, arr.providePaths())
    }

    override fun playPromotionLoop(appPackageName: String) {
        loopsPlayer.playPromotionLoopOnce(appPackageName)
    }

    override fun saveCurrentArr(arrangementModel: ArrangementModel) {
        launchIO { arrRepository.saveCurrent(arrangementModel) }
    }

    override fun stopArrPlayer() {
        arrPlayer.stopPlayingArr()
    }

    override fun stopPlayingLoop() {
        loopsPlayer.stopPlayingLoop()
    }
}
