package pl.weldevo.drumloops.seekbars.bpm

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

interface IBpmSeekBarViewModel {
    val currentSetLoop: LiveData<LoopModel>
    val currentSetArr: LiveData<ArrangementModel>

    /**
     * bpm is an offset from the current tempo, or from the base tempo while the default is used.
     */
    fun changeBpm(loopModel: LoopModel, bpm: Int)
    fun changeBpm(arrangementModel: ArrangementModel, bpm: Int)

    /**
     * Toggles the use of the default (base) tempo.
     */
    fun resetBpm(loopModel: LoopModel)
    fun resetBpm(arrangementModel: ArrangementModel)
    fun updateLoop(currentLoopModel: LoopModel)
    fun updateArrForPlayerAndDb(arr: ArrangementModel)
}
