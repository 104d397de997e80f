package app.ads

import app.ads.core.api.AdsUiState
import app.ads.core.api.InterstitialAd
import app.ads.core.api.RewardedAd

/**
 * The app's ads: the interstitial and rewarded ad, switched on and off together, with the
 * personalisation and sound settings every request follows.
 */
interface Ads {
    val interstitial: InterstitialAd
    val rewarded: RewardedAd

    fun setNonPersonalized(value: Boolean)

    fun enableAds()

    fun disableAds()

    fun setMuted(muted: Boolean)

    fun rewardedAdManager(): RewardedAd = rewarded

    /**
     * What the current screen asks of the ads; MainActivity places the banner itself.
     */
    fun adsState(): AdsUiState

    fun uiController(): AdsUiState
}
