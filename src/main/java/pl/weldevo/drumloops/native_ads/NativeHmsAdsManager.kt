/*
 * Requests numberOfAdsToLoad Huawei native ads as soon as it is constructed. Each loaded ad is
 * appended to nativeAds and the list is posted through nativeAdsLD, unless isNoAdsBought is set.
 * Calling loadAds again requests another batch with a fresh, empty AdParam.
 */
package pl.weldevo.drumloops.native_ads

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdRequest
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdLoader
import kotlinx.coroutines.Job

class NativeHmsAdsManager(context: Context) : NativeAdsManager {

    override val nativeAds: ArrayList<Any> = ArrayList()

    override var isNoAdsBought: Boolean = false

    override val nativeAdsLD = MutableLiveData<ArrayList<Any>>()

    override var job: Job? = null

    override var adsRequest: AdRequest? = null

    private var adLoader: NativeAdLoader

    private val numberOfAdsToLoad = 5

    /**
     * Initializers run in declaration order, so numberOfAdsToLoad is already 5 here. loadAds comes
     * last because it dereferences adLoader, which has no value until the builder returns.
     */
    init {
        HwAds.init(context)
        adLoader = NativeAdLoader.Builder(context, nativeAdID)
            .setNativeAdLoadedListener { ad ->
                addAd(ad)
            }.setAdListener(object : AdListener() {
                override fun onAdFailed(errorCode: Int) {
                    super.onAdFailed(errorCode)
                    if (isNoAdsBought) {
                        nativeAdsLD.postValue(nativeAds)
                    }
                }
            }).build()
        loadAds()
    }

    /**
     * Called once for each loaded ad. Posting the same list instance means each update carries all
     * ads gathered so far.
     */
    private fun addAd(ad: NativeAd) {
        if (isNoAdsBought) {
            return
        }
        nativeAds.add(ad)
        nativeAdsLD.postValue(nativeAds)
    }

    override fun loadAds() =
        adLoader.loadAds(AdParam.Builder().build(), numberOfAdsToLoad)
}
