package app.ads

import com.google.android.gms.ads.AdSize

/**
 * Ad unit ids and banner settings of the app.
 */
interface AdsConfig {
    fun bannerAdId(): String

    fun interstitialAdId(): String

    fun rewardedAdId(): String

    fun isInDebugMode(): Boolean

    /**
     * Id of the view the banner is placed in.
     */
    fun bannerLayout(): Int

    fun bannerOptions(): AdSize

    fun testDevices(): List<String>
}
