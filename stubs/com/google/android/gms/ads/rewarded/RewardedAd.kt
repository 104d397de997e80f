// Stand-in for the rewarded ads of Google Mobile Ads (com.google.android.gms.ads.rewarded,
// play-services-ads 19.x API), with only the members the app calls. An ad loads only while a test's
// own call sets MobileAds.testFill, and only such an ad, once shown, grants its reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

class RewardItem(val type: String, val amount: Int)

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() = Unit
    open fun onRewardedAdFailedToLoad(errorCode: Int) = Unit
}

abstract class RewardedAdCallback {
    abstract fun onUserEarnedReward(reward: RewardItem)
    open fun onRewardedAdClosed() = Unit
    open fun onRewardedAdFailedToShow(errorCode: Int) = Unit
}

class RewardedAd(context: Context, adUnitId: String) {
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) {
        isLoaded = MobileAds.testFill
        if (isLoaded) callback.onRewardedAdLoaded() else callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (!isLoaded) return callback.onRewardedAdFailedToShow(0)
        isLoaded = false
        callback.onUserEarnedReward(RewardItem("reward", 1))
        callback.onRewardedAdClosed()
    }
}
