// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.x API), with only
// the members the app calls. It never loads an ad: every load fails with "no fill" unless a test's own
// call sets MobileAds.testFill, and only then can a shown rewarded ad grant its reward.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

object MobileAds {
    /** Test hook: ads load (and a shown rewarded ad rewards) only while this is true. */
    @JvmField var testFill = false

    @JvmStatic fun initialize(context: Context) = Unit
    @JvmStatic fun setRequestConfiguration(configuration: RequestConfiguration) = Unit
    @JvmStatic fun setAppMuted(muted: Boolean) = Unit
}

class RequestConfiguration private constructor() {
    class Builder {
        fun setTestDeviceIds(ids: List<String>) = this
        fun build() = RequestConfiguration()
    }
}

class AdRequest private constructor(private val extras: Map<Class<*>, Bundle>) {
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = extras[adapterClass]

    class Builder {
        private val extras = HashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) = apply { extras[adapterClass] = networkExtras }
        fun build() = AdRequest(extras)
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

abstract class AdListener {
    open fun onAdLoaded() = Unit
    open fun onAdFailedToLoad(errorCode: Int) = Unit
    open fun onAdClosed() = Unit
}

class AdSize private constructor() {
    companion object {
        @JvmField val BANNER = AdSize()
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = if (MobileAds.testFill) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = MobileAds.testFill
        if (isLoaded) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }
}

class AdLoader private constructor(private val listener: AdListener?) {
    /** Native ads never load here: every request fails with "no fill". */
    fun loadAds(request: AdRequest, maxNumberOfAds: Int) = listener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null
        fun forUnifiedNativeAd(onLoaded: com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = this
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun withNativeAdOptions(options: com.google.android.gms.ads.formats.NativeAdOptions) = this
        fun build() = AdLoader(listener)
    }
}
