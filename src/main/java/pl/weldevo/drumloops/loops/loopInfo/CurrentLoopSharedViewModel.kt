package pl.weldevo.drumloops.loops.loopInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.native_ads.ViewTypeRecycler

/**
 * Holds loop state for the screens that share this ViewModel: an observable loop, an id that stays
 * -1 until assigned, and a recycler entry.
 */
class CurrentLoopSharedViewModel : ViewModel() {
    var playingLoopForSearchPosition: ViewTypeRecycler? = null
    var loopId = -1
    var loop = MutableLiveData<LoopModel>()
}
