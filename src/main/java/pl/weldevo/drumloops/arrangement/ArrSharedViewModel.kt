package pl.weldevo.drumloops.arrangement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

class ArrSharedViewModel : ViewModel() {

    // region name of created arr

    var createdArrName = ""

    fun clearArrName() {
        createdArrName = ""
    }

    // endregion

    // region id of created arr

    /**
     * Follows arrComponentsId, which is also set from the background thread that saves a new
     * arrangement, so the editor sees the id once the save has it.
     */
    val arrComponentsIdLiveData = MutableLiveData<Int>()

    var arrComponentsId = -1
        set(value) {
            field = value
            arrComponentsIdLiveData.postValue(value)
        }

    /**
     * -1 marks that no arrangement id is set.
     */
    fun resetArrId() {
        arrComponentsId = -1
    }

    // endregion

    // region list of components in arr

    var arrComponentList: List<LoopModel> = ArrayList()

    fun clearArrComponentList() {
        arrComponentList = emptyList()
    }

    // endregion

    fun clearAll() {
        // Resets every field, including the toolbar name, which has no clear method of its own.
        clearArrName()
        resetArrId()
        clearArrComponentList()
        clearArrToSave()
        arrNameForToolbar = ""
    }

    // region arr to save

    var arrToSave: MutableLiveData<ArrangementModel?> = MutableLiveData()

    fun clearArrToSave() {
        // Setting value must happen on the main thread; background threads must use postValue
        // instead. saveArr clears it from a background thread.
        arrToSave.postValue(null)
    }

    // endregion

    // region arr for toolbar

    private var arrNameForToolbar = ""

    fun getArrNameForToolbar() = arrNameForToolbar

    fun setArrNameForToolbar(name: String) {
        arrNameForToolbar = name
    }

    // endregion
}
