/*
 * rewardedAd is set only by a successful load callback, so isLoaded and showRewardedVideo see no
 * ad while a load is still running. Disabling drops the held ad. showRewardedVideo always ends in
 * onDone, with true only when the user earned the reward before the video closed.
 */
package pl.weldevo.gms.ads

import androidx.activity.ComponentActivity
import app.ads.admob.AdRequestFactory
import app.ads.core.api.RewardedAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd as GmsRewardedAd

/**
 * An AdMob rewarded video, loaded while enabled (and only with an ad unit id); the next one loads
 * when a shown video closes.
 */
internal class AdMobRewarded(
    private val activity: ComponentActivity,
    private val factory: AdRequestFactory,
    private val adUnitId: String
) : RewardedAd {

    private var rewardedAd: GmsRewardedAd? = null
    private var enabled = false

    private fun load() {
        // With an empty adUnitId nothing loads, so isLoaded stays false and every show reports
        // false.
        if (!enabled || adUnitId.isEmpty()) return
        val ad = GmsRewardedAd(activity, adUnitId)
        ad.loadAd(factory.createAdRequest(), object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                rewardedAd = ad
            }
        })
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) load() else rewardedAd = null
    }

    override fun isLoaded() = rewardedAd?.isLoaded == true

    override fun showRewardedVideo(onDone: (Boolean) -> Unit) {
        // Without a loaded ad, the callback gets false at once and nothing is shown.
        val ad = rewardedAd?.takeIf { it.isLoaded } ?: return onDone(false)
        // Captured so that the close handler can report whether onUserEarnedReward ran first.
        var rewarded = false
        ad.show(activity, object : RewardedAdCallback() {
            override fun onUserEarnedReward(reward: RewardItem) {
                rewarded = true
            }

            override fun onRewardedAdClosed() {
                // Cleared before onDone, so isLoaded already reads false inside the callback. The
                // next load starts after it.
                rewardedAd = null
                onDone(rewarded)
                load()
            }

            // This reports false but keeps the held ad, and starts no new load.
            override fun onRewardedAdFailedToShow(errorCode: Int) = onDone(false)
        })
    }
}
