/*
 * loaded is a state flow that the ad listener sets to true on a load and to false on a failure,
 * and isLoaded exposes it. setEnabled records the flag, then loads at once when enabled or clears
 * loaded when disabled. load is public so callers can ask for the next ad, and it does nothing
 * while disabled.
 */
package pl.weldevo.gms.ads

import androidx.activity.ComponentActivity
import app.ads.admob.AdRequestFactory
import app.ads.core.api.InterstitialAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import com.google.android.gms.ads.InterstitialAd as GmsInterstitialAd

/**
 * An AdMob interstitial, loaded while enabled.
 */
internal class AdMobInterstitial(
    activity: ComponentActivity,
    private val factory: AdRequestFactory,
    adUnitId: String
) : InterstitialAd {

    private val loaded = MutableStateFlow(false)
    private var enabled = false

    val interstitialAd = GmsInterstitialAd(activity).apply {
        this.adUnitId = adUnitId
        adListener = object : AdListener() {
            override fun onAdLoaded() {
                loaded.value = true
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                loaded.value = false
            }
        }
    }

    fun load() {
        if (enabled) interstitialAd.loadAd(factory.createAdRequest())
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) load() else loaded.value = false
    }

    /**
     * The mute is set through MobileAds, so it applies to every ad in the app, not only this one.
     */
    override fun setMuted(muted: Boolean) = MobileAds.setAppMuted(muted)

    override fun isLoaded(): Flow<Boolean> = loaded
}
