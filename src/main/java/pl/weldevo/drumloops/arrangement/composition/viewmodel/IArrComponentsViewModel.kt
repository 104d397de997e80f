/*
 * Declares the operations the arrangement editing screen uses to change, persist and play
 * arrangements, and the live streams it observes for player state, progress and the selected
 * arrangement id. Two update calls are separate: updateCurrentArr marks an arrangement as current,
 * and updateCurrentArrDB also stores its edits.
 */
package pl.weldevo.drumloops.arrangement.composition.viewmodel

import android.content.res.AssetManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel

interface IArrComponentsViewModel {
    fun updateArrModel(arr: ArrangementModel)
    fun updateCurrentArrId(id: Int)
    fun updateCurrentArr(arr: ArrangementModel)
    fun updateCurrentArrDB(arr: ArrangementModel)
    fun removeArr(arr: ArrangementModel)
    fun getArrModelById(id : Int): LiveData<Pair<ArrangementModel, ArrangementModel>>
    fun updateArrList(arr: ArrangementModel, arrUpdatedList : List<LoopModel>)
    fun sendDataToAnalAboutDragAndDrop()
    fun removeItemFromArr(recyclerList: List<LoopModel>, position: Int, assetsManager: AssetManager, arrangementModel: ArrangementModel)
    fun changeCurrentPlayingLoopInArr (position: Int, arr: ArrangementModel)
    fun duplicateItemInArr(recyclerList: List<LoopModel>, loop: LoopModel, position: Int, assetsManager: AssetManager, arrangementModel: ArrangementModel)
    var currentArr : ArrangementModel?
    val playerData: LiveData<Pair<Pair<ArrPlayerStateModel, Int>, Int>>
    /**
     * Mutable, so the view can observe it and updateCurrentArrId can post new ids.
     */
    val arrId : MutableLiveData<Int>
    val playerProgress: LiveData<Float>


}
