package app.ads.core.api

/**
 * Whether the current screen wants the ads visible and enabled. Each setter stores the wish and then
 * calls onDone.
 */
class AdsUiState {
    var adsVisible = true
        private set
    var enabled = true
        private set

    fun setAdsVisible(visible: Boolean, onDone: () -> Unit) {
        adsVisible = visible
        onDone()
    }

    fun setEnabled(enabled: Boolean, onDone: () -> Unit) {
        this.enabled = enabled
        onDone()
    }
}
