/*
 * Declares what the arrangement loop picker needs from its view model: sorting and filtering loop
 * lists, building an arrangement from chosen loops, toggling favourites, starting and stopping
 * loop playback, and exposing player progress and state as observable values.
 */
package pl.weldevo.drumloops.arrangement.creator.viewmodel

import androidx.lifecycle.LiveData
import app.extensions.PlainSingleLiveEvent
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface IArrLoopsPickerViewModel {

    fun getSortedList(list: List<LoopModel>, sortModel: SortModel): List<LoopModel>

    fun createArr(
        oldArr: ArrangementModel?,
        loops: List<LoopModel>,
        duration: Long,
        arrName: String,
        useDefaultBpm: Boolean
    ): ArrangementModel

    fun changeFavourite(loop: LoopModel)

    fun playStopClick(loopModel: LoopModel)

    fun getArrById(arrId: Int): LiveData<ArrangementModel>

    fun stopPlayer()

    fun List<SelectableString>.filterSelection(): List<String>

    fun List<LoopModel>.filter(selection: List<SelectableString>, listModifier : (LoopModel) -> String ):List<LoopModel>

    val playerProgress : LiveData<Float>

    /**
     * Carries the list together with the SortModel that ordered it, so one emission gives
     * observers both.
     */
    val sortedList : LiveData<Pair<List<LoopModel>, SortModel>>

    val loopPlayerStateEvents:LiveData<LoopPlayerStateModel>

    val onPlayLoopClick: PlainSingleLiveEvent<LoopModel>

}
