/*
 * When an interstitial is closed, this reports true to the callback, starts loading the next ad,
 * and then detaches itself from the ad.
 */
package app.ads.admob

import com.google.android.gms.ads.AdListener

import pl.weldevo.gms.ads.AdMobInterstitial

import timber.log.Timber

internal class AdMobInterstitialListener(
    private val interstitial: AdMobInterstitial,
    private val closeCallback: (Boolean) -> Unit
) : AdListener() {

    override fun onAdClosed() {
        Timber.d("onAdClosed")
        closeCallback.invoke(true)
        interstitial.load()
        interstitial.interstitialAd.adListener = null
    }
}
