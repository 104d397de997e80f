/*
 * Lets callers switch a banner ad on or off.
 */
package app.ads.core.api

interface BannerAd {
    fun setEnabled(enabled: Boolean)
}
