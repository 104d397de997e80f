/*
 * Contract of a view model for a list of arrangements. The screen observes four LiveData streams
 * (the sort settings, the list, player progress as a Float, and player state) and calls the other
 * methods to rename, delete, sort, play and stop items.
 */
package pl.weldevo.drumloops.arrangement.list.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel

interface IArrListViewModel {
    val sortModel: LiveData<SortModel>
    val arrangementList: LiveData<List<ArrangementModel>>
    val playerProgress: LiveData<Float>
    val arrLoopStateModel: LiveData<ArrPlayerStateModel>

    fun changeArrName(arr: ArrangementModel, arrNewName: String)
    fun deleteArr(arr: ArrangementModel, arrList: ArrayList<ArrangementModel>)
    fun getSortedList(arrangements: List<ArrangementModel>, sortModel: SortModel): List<ArrangementModel>
    fun playArrangement(arr: ArrangementModel)
    fun playPromotionLoop(appPackageName: String)
    fun saveCurrentArr(arrangementModel: ArrangementModel)
    fun stopArrPlayer()
    fun stopPlayingLoop()
}
