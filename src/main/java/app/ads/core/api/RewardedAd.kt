package app.ads.core.api

interface RewardedAd {
    fun setEnabled(enabled: Boolean)

    fun isLoaded(): Boolean

    /**
     * Shows the loaded video; onDone gets true only when the user earned the reward, and false at
     * once when no video is loaded.
     */
    fun showRewardedVideo(onDone: (Boolean) -> Unit)
}
