/*
 * Holds one observable list of untyped entries, which lasts through configuration changes.
 */
package pl.weldevo.drumloops.loops

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedNativeAdsViewModel : ViewModel() {

    val nativeAdsLD = MutableLiveData<ArrayList<Any>>()

}
