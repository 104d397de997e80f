/*
 * Backs a loop picker used while building an arrangement: the repository's loops are combined with
 * the current filter model and narrowed down, then paired with the stored sort model in
 * sortedList, and getSortedList orders such a list. Playback goes through the injected player:
 * playStopClick records the loop, saves it in the background and emits onPlayLoopClick when the
 * player reports true. changeFavourite writes a flipped copy to the database, and createArr builds
 * or refills an arrangement from a picked loop list. The currentLoop field is shared state between
 * playback and favourite toggling.
 */
package pl.weldevo.drumloops.arrangement.creator.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.extensions.PlainSingleLiveEvent

import app.extensions.launchIO
import app.extensions.nonNull
import app.extensions.zipLiveData

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class ArrLoopPickerViewModel(val loopsRepository: ILoopsRepository, val
arrRepository: IArrRepository,
                             val loopsPlayer: ILoopsPlayer, private val sortRepo: ISortRepository
) : ViewModel(), IArrLoopsPickerViewModel {

    override val loopPlayerStateEvents: LiveData<LoopPlayerStateModel> =
        loopsPlayer.loopPlayerStateEvents.nonNull()

    override val onPlayLoopClick = PlainSingleLiveEvent<LoopModel>()

    /**
     * Set by playStopClick and changeFavourite; changeFavourite compares against it to decide
     * whether the player's notification needs the updated loop.
     */
    var currentLoop: LoopModel? = null

    override val playerProgress: LiveData<Float> = loopsPlayer.playerProgressLoop

    /**
     * Favourite and new filters apply only when their flag is set; the BPM range is inclusive, so
     * with min 90 and max 120 loops at exactly 90 or 120 stay.
     */
    private val allLoops: LiveData<List<LoopModel>> = loopsRepository.allLoops.zipLiveData(
        loopsRepository.liveFiltersModel
    ).map { (loops, filters) ->
        loops
            .filter { if (filters.isFavourite) it.isFavourite else true }
            .filter { if (filters.isNew) it.isLatestShopPurchase else true }
            .filter { filters.minBpm <= it.baseBpm && filters.maxBpm >= it.baseBpm }
            .filter(filters.measure, LoopModel::measure)
            .filter(filters.genre, LoopModel::genre)
            .filter(filters.tempo, LoopModel::tempo)
    }

    /**
     * The list in the pair is filtered but not ordered; getSortedList applies the SortModel.
     */
    override val sortedList: LiveData<Pair<List<LoopModel>, SortModel>> = allLoops.zipLiveData(
        sortRepo.getSortModel()
    )

    override fun changeFavourite(loop: LoopModel) {
        // The flag is flipped on a copy, so the passed instance keeps its old value and still
        // equals currentLoop in the check below.
        val copy = loop.copy()
        copy.isFavourite = !copy.isFavourite
        updateInDb(copy)
        if (currentLoop == loop) {
            loopsPlayer.updateCurrentLoopForNotification(copy)
        }
        // Stores the passed instance, not the flipped copy.
        currentLoop = loop
    }

    override fun createArr(
        arrangementModel: ArrangementModel?,
        tempLoopList: List<LoopModel>,
        duration: Long,
        arrName: String,
        useDefaultBpm: Boolean
    ): ArrangementModel {
        val newArrangementModel: ArrangementModel
        // An existing arrangement is changed in place and returned; arrName and the useDefaultBpm
        // argument are not used on this path, and currentBpm and useDefaultBpm keep their values.
        if (arrangementModel != null) {
            newArrangementModel = arrangementModel
            newArrangementModel.loops = tempLoopList.toMutableList()
            newArrangementModel.duration = duration
            // An empty list leaves measure and all BPM fields untouched. For loops at 100, 80 and
            // 120 BPM, base is 100 (the first loop), fastest 120 and slowest 80.
            if (tempLoopList.isNotEmpty()) {
                newArrangementModel.measure = tempLoopList[0].measure
                newArrangementModel.baseBpm = tempLoopList[0].baseBpm
                newArrangementModel.currentBpm = newArrangementModel.currentBpm
                newArrangementModel.useDefaultBpm = newArrangementModel.useDefaultBpm
                newArrangementModel.fastestBpm = tempLoopList.sortedByDescending { it.baseBpm }[0].baseBpm
                newArrangementModel.slowestBpm = tempLoopList.sortedBy { it.baseBpm }[0].baseBpm
            }

        } else {
            // A new arrangement starts playing at its base BPM.
            newArrangementModel = ArrangementModel(arrName)
            newArrangementModel.duration = duration
            newArrangementModel.loops = tempLoopList.toMutableList()
            if (tempLoopList.isNotEmpty()) {
                newArrangementModel.measure = tempLoopList[0].measure
                newArrangementModel.baseBpm = tempLoopList[0].baseBpm
                newArrangementModel.currentBpm = newArrangementModel.baseBpm
                newArrangementModel.useDefaultBpm = useDefaultBpm
                newArrangementModel.fastestBpm = tempLoopList.sortedByDescending { it.baseBpm }[0].baseBpm
                newArrangementModel.slowestBpm = tempLoopList.sortedBy { it.baseBpm }[0].baseBpm
            }
        }
        return newArrangementModel
    }

    /**
     * Keeps a loop only if its value appears in the selected strings, e.g. with Rock selected and
     * Jazz not, only Rock loops remain; with nothing selected every listed value is accepted, but
     * loops whose value is absent from the list are still dropped.
     */
    override fun List<LoopModel>.filter(
        selectableString: List<SelectableString>,
        valueToCheck: (LoopModel) -> String
    ): List<LoopModel> =
        filter { selectableString.filterSelection().contains(valueToCheck(it)) }

    // Selected entries only; when nothing is selected, every entry counts
    override fun List<SelectableString>.filterSelection(): List<String> =
        filter {it.isSelected}.let {
            if (it.isNotEmpty()) {
                it
            } else {
                this
            }
        }.map { it.string }

    override fun getArrById(arrId: Int): LiveData<ArrangementModel> =
        arrRepository.getArrModelById(arrId)

    /**
     * The loop is recorded before the player is toggled, and the save runs on a background
     * coroutine, so it may finish after the event below.
     */
    override fun playStopClick(loopModel: LoopModel) {
        currentLoop = loopModel
        launchIO {
            loopsRepository.saveCurrentLoop(loopModel)
        }
        if (loopsPlayer.playStopClick(loopModel)) {
            onPlayLoopClick.setValue(loopModel)
        }
    }

    override fun stopPlayer() {
        loopsPlayer.stopPlayingLoop()
    }

    // Sorting by name first keeps name order among loops with equal sort keys
    override fun getSortedList(loops: List<LoopModel>, sortModel: SortModel): List<LoopModel> =
        when (sortModel.sortBy) {
            // Default order is by loopId.
            Sort.DEFAULT -> loops.sortedBy { it.loopId }
            // For two loops with rating 3 named B and A, the result is A then B.
            Sort.RATING_ASCENDING -> loops.sortedBy { it.nameGivenByUser }.sortedBy { it.rating }
            Sort.RATING_DESCENDING -> loops.sortedBy { it.nameGivenByUser }
                .sortedByDescending { it.rating }
            Sort.BPM_ASCENDING -> loops.sortedBy { it.nameGivenByUser }.sortedBy { it.baseBpm }
            Sort.BPM_DESCENDING -> loops.sortedBy { it.nameGivenByUser }
                .sortedByDescending { it.baseBpm }
            Sort.NAME_ASCENDING -> loops
                .sortedBy { it.nameGivenByUser }
            Sort.NAME_DESCENDING -> loops
                .sortedByDescending { it.nameGivenByUser }
        }


    private fun updateInDb(loop: LoopModel) {
        launchIO {
            // useDefaultBpm is only ever set to true here, never reset to false, and this happens
            // inside the background block just before saving.
            if (loop.currentBpm == loop.baseBpm) {
                loop.useDefaultBpm = true
            }
            loopsRepository.updateCopy(loop)
        }
    }

}
