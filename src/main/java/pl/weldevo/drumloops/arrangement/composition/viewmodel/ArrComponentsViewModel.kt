/*
 * Connects the arrangement editing screen to the repository and the arrangement player. Edits to
 * an arrangement's loop list change the ArrangementModel in place, recompute its duration and
 * store it off the main thread through launchIO. updateCurrentArr and updateCurrentArrDB also
 * record the arrangement as current and pass it to the player. Player state, the current period
 * and the selected arrId are combined into one playerData stream for the view.
 */
package pl.weldevo.drumloops.arrangement.composition.viewmodel

import android.content.res.AssetManager
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.analytics.FirebaseAnalytics

import app.extensions.launchIO
import app.extensions.getDuration
import app.extensions.nonNull
import app.extensions.zipLiveData

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer

class ArrComponentsViewModel(private val arrRepo: IArrRepository,
                             private val player: IArrPlayer,
                             private val firebaseAnalytics: FirebaseAnalytics) : ViewModel(), IArrComponentsViewModel {

    override var currentArr: ArrangementModel? = null

    private val playerStateAndPeriod: LiveData<Pair<ArrPlayerStateModel, Int>> =
            player.arrPlayerStateEvents.nonNull().zipLiveData(player.currentPeriod)

    override val arrId: MutableLiveData<Int> = MutableLiveData()

    /**
     * Yields a pair of (player state, period) paired again with the arrangement id.
     */
    override val playerData = playerStateAndPeriod.zipLiveData(
            arrId)

    override val playerProgress: LiveData<Float> = player.arrComponentProgress


    override fun updateArrModel(arr: ArrangementModel) {
        launchIO {
            arrRepo.update(arr)
        }
    }

    override fun updateArrList(arr: ArrangementModel, arrUpdatedList: List<LoopModel>) {

            // Tempo and measure follow the first loop: for a first loop with baseBpm 120, baseBpm
            // becomes 120, and currentBpm also becomes 120 when useDefaultBpm is set.
            arrUpdatedList[0].let { model ->
                arr.baseBpm = model.baseBpm
                if (arr.useDefaultBpm)
                    arr.currentBpm = model.baseBpm
                arr.measure = model.measure
            }
        arr.loops = arrUpdatedList.toMutableList()
        updateCurrentArrDB(arr)
    }

    override fun removeItemFromArr(recyclerList: List<LoopModel>, position: Int, assetsManager: AssetManager, arrangementModel: ArrangementModel) {
        // The cast keeps the same list object, so the caller's list itself loses the item.
        val list = recyclerList as ArrayList<LoopModel>
        list.removeAt(position)
        // Duration is recomputed from the remaining loops, not adjusted by the removed one.
        val currentDuration = list.getDuration(assetsManager)

        with(arrangementModel) {
            loops = list
            duration = currentDuration
            updateArrModel(this)
        }
    }


    override fun duplicateItemInArr(recyclerList: List<LoopModel>, loop: LoopModel, position: Int, assetsManager: AssetManager, arrangementModel: ArrangementModel){

        val list = recyclerList as ArrayList<LoopModel>
        // Inserting at position shifts the item there and all later items one step down.
        list.add(position, loop)
        val currentDuration = list.getDuration(assetsManager)
        with(arrangementModel) {
            loops = list
            duration = currentDuration
            updateArrModel(this)
        }
        sendInfoAboutDuplicate()
    }


    override fun removeArr(arr: ArrangementModel) {
        launchIO {
            arrRepo.delete(arr)
        }
    }

    override fun updateCurrentArrId(id: Int) {
        arrId.postValue(id)
    }

    /**
     * The first element is the arrangement with this id and the second is the stored current set.
     */
    override fun getArrModelById(id: Int): LiveData<Pair<ArrangementModel, ArrangementModel>> {
        return arrRepo.getArrModelById(id).zipLiveData(arrRepo.getCurrentSet())
    }


    override fun updateCurrentArr(arr: ArrangementModel) {
        launchIO {
            currentArr = arr
            arrRepo.saveCurrent(arr)
            player.updateCurrentArr(arr)
        }
    }


    /**
     * Unlike updateCurrentArr, this also writes the arrangement row before saving it as current
     * and passing it to the player.
     */
    override fun updateCurrentArrDB(arr: ArrangementModel) {
        launchIO {
            currentArr = arr
            arrRepo.update(arr)
            arrRepo.saveCurrent(arr)
            player.updateCurrentArr(arr)
        }
    }


    override fun changeCurrentPlayingLoopInArr(position: Int, arr: ArrangementModel) {
        launchIO {
            updateCurrentArr(arr)
            // The player receives the loop position together with the file paths the arrangement
            // provides.
            player.changeCurrentPlayingLoopInArr(position, arr, arr.providePaths())
        }
    }


    override fun sendDataToAnalAboutDragAndDrop() {
        val bundle = Bundle()
        bundle.putString("destination", "Drag and drop was used")
        firebaseAnalytics.logEvent("arr_item", bundle)
    }

    private fun sendInfoAboutDuplicate(){
        val bundle = Bundle()
        bundle.putString("quantity", "Duplicate loop for arr")
        firebaseAnalytics.logEvent("arr_item", bundle)

    }

}
