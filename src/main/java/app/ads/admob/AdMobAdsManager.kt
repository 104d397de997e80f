/*
 * Implements Ads on top of AdMob. The init block starts the SDK, chooses ad unit ids from config,
 * builds the banner, interstitial and rewarded wrappers with this manager as their request
 * factory, and then applies the test device ids. Enabling or disabling ads goes to all three
 * wrappers, while muting goes only to the interstitial.
 */
package app.ads.admob

import android.os.Bundle

import androidx.activity.ComponentActivity

import app.ads.Ads
import app.ads.AdsConfig
import app.ads.core.api.AdsUiState
import app.ads.core.api.BannerAd
import app.ads.core.api.InterstitialAd
import app.ads.core.api.RewardedAd

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import pl.weldevo.gms.ads.AdMobBanner
import pl.weldevo.gms.ads.AdMobInterstitial
import pl.weldevo.gms.ads.AdMobRewarded

import timber.log.Timber

internal class AdMobAdsManager(
    activity: ComponentActivity,
    private val config: AdsConfig
) : Ads, AdRequestFactory {

    val banner: BannerAd
    override val interstitial: InterstitialAd
    override val rewarded: RewardedAd

    init {
        Timber.d("$this")

        MobileAds.initialize(activity)

        val bannerAdId = config.bannerAdId()
        val interstitialAdId = config.interstitialAdId()
        val rewardedAdId = config.rewardedAdId()

        // In debug mode Google's sample ad units are used; an empty rewarded id stays empty
        val bannerId = if (config.isInDebugMode()) "ca-app-pub-3940256099942544/6300978111" else bannerAdId
        val interstitialId = if (config.isInDebugMode()) "ca-app-pub-3940256099942544/1033173712" else interstitialAdId
        val rewardedId = if (config.isInDebugMode() && rewardedAdId.isNotEmpty()) "ca-app-pub-3940256099942544/5224354917" else rewardedAdId

        // Every request a wrapper makes goes through createAdRequest, so it uses whatever
        // nonPersonalized value is set at that moment.
        banner = AdMobBanner(activity, this, bannerId, config.bannerLayout(), config.bannerOptions())
        interstitial = AdMobInterstitial(activity, this, interstitialId)
        rewarded = AdMobRewarded(activity, this, rewardedId)

        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(config.testDevices())
                .build()
        )
    }

    /**
     * The flag is read on each call, so setNonPersonalized changes only requests built after it.
     * When the flag is true, a bundle with npa set to "1" is attached as AdMobAdapter network
     * extras.
     */
    override fun createAdRequest() = AdRequest.Builder().run {
        if (!nonPersonalized) {
            build()
        } else {
            addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                Bundle().apply { putString("npa", "1") }
            )
            build()
        }
    }

    private var nonPersonalized = false
    override fun setNonPersonalized(value: Boolean) {
        nonPersonalized = value
    }

    private val uiState = AdsUiState()
    /**
     * adsState and uiController return the same AdsUiState, so anything changed through the
     * controller is what adsState observers see.
     */
    override fun adsState() = uiState

    override fun uiController() = uiState

    override fun enableAds() = setAdsEnabled(true)

    override fun disableAds() = setAdsEnabled(false)

    fun setAdsEnabled(enabled: Boolean) {
        Timber.d("enabled = [${enabled}]")
        banner.setEnabled(enabled)
        interstitial.setEnabled(enabled)
        rewarded.setEnabled(enabled)
    }

    /**
     * The banner and rewarded ads are not muted here.
     */
    override fun setMuted(muted: Boolean) {
        interstitial.setMuted(muted)
    }
}
