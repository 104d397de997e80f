package pl.weldevo.drumloops.native_ads

import androidx.lifecycle.MutableLiveData
import app.extensions.cancelJobWithCause
import app.extensions.delay
import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Way to manage ads lifecycle.
 */
interface NativeAdsManager {
    var job: Job?

    val nativeAds: ArrayList<Any>
    val nativeAdsLD: MutableLiveData<ArrayList<Any>>

    val nativeAdID: String get() = "ca-app-pub-0000000000000000/0000000000"

    var adsRequest: AdRequest?
    var isNoAdsBought: Boolean

    fun loadAds()

    private fun clearAdsList() {
        nativeAds.clear()
    }

    private fun reloadNativeAds() {
        clearAdsList()
        loadAds()
    }

    /**
     * Any running loop is cancelled and the list emptied first, so only one refresh loop runs.
     * It runs on the main thread, where the ad callbacks add to the list and the adapter reads it.
     */
    fun startRefreshingNativeAds() {
        job?.let {
            clearAdsList()
            cancelJobWithCause(it)
        }
        job = GlobalScope.launch(Dispatchers.Main) {
            for (x in 0 until 5000) {
                reloadNativeAds()
                // Waits 35 * 60 * 1000 = 2,100,000 between reloads; the first reload happens
                // immediately.
                delay(35 * 60 * 1000)
            }
        }
    }

    companion object {
        const val ADS_COUNT = 5
    }
}
