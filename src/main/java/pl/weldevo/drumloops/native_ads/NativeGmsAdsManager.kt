/*
 * Loads native ads through the Google Mobile Ads AdLoader, adds each loaded UnifiedNativeAd to
 * nativeAds and publishes that list through nativeAdsLD. The loader is built once at construction,
 * but nothing is requested until adsRequest has been set and loadAds is called.
 */
package pl.weldevo.drumloops.native_ads

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.coroutines.Job

class NativeGmsAdsManager(context: Context) : NativeAdsManager {

    override val nativeAds = ArrayList<Any>()

    override var isNoAdsBought = false

    override val nativeAdsLD = MutableLiveData<ArrayList<Any>>()

    override var job: Job? = null

    override var adsRequest: AdRequest? = null

    /**
     * Built during construction after the fields above are initialized; its callbacks read those
     * fields only when ads arrive.
     */
    private var adLoader: AdLoader? = prepareAdsLoader(context)

    private fun prepareAdsLoader(context: Context): AdLoader? {
        val builder = AdLoader.Builder(context, nativeAdID)

        // Ads that arrive after isNoAdsBought is set are dropped. Other ads are appended, and the
        // same list instance is posted, so each update gives observers every ad collected so far.
        builder.forUnifiedNativeAd { ad: UnifiedNativeAd ->
            if (isNoAdsBought) {
                return@forUnifiedNativeAd
            }
            nativeAds.add(ad)
            nativeAdsLD.postValue(nativeAds)
        }

        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                if (isNoAdsBought) nativeAdsLD.postValue(nativeAds)
            }
        })

        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .build()
        )

        return builder.build()
    }

    override fun loadAds() {
        // Requests up to 5 native ads once a request has been set
        adsRequest?.let { adLoader?.loadAds(it, NativeAdsManager.ADS_COUNT) }
    }
}
