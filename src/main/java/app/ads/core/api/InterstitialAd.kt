package app.ads.core.api

import kotlinx.coroutines.flow.Flow

interface InterstitialAd {
    fun setEnabled(enabled: Boolean)

    fun setMuted(muted: Boolean)

    /**
     * Emits whether an interstitial is loaded and can be shown.
     */
    fun isLoaded(): Flow<Boolean>
}
