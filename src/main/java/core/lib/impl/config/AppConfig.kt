package core.lib.impl.config

import app.config.Store
import com.google.android.gms.ads.AdSize
import pl.weldevo.drumloops.R

/**
 * The app's configuration: its ad unit ids (banner, interstitial, rewarded), the store it is sold
 * in, and the test devices and debug mode of its ads.
 */
class AppConfig(
    private val bannerAdId: String,
    private val interstitialAdId: String,
    private val rewardedAdId: String,
    private val store: Store,
    private val testDevices: List<String>,
    private val inDebugMode: Boolean
) : app.config.AppConfig {

    /**
     * The billing settings: its retry delay is the wait before reconnecting to the store.
     */
    val billingConfig: app.config.AppConfig get() = this

    override fun bannerAdId() = bannerAdId

    override fun interstitialAdId() = interstitialAdId

    override fun rewardedAdId() = rewardedAdId

    override fun isInDebugMode() = inDebugMode

    override fun bannerLayout() = R.id.adsLayout

    override fun bannerOptions(): AdSize = AdSize.BANNER

    override fun testDevices() = testDevices

    override fun isEnabled() = true

    override fun isTestMode() = inDebugMode

    override fun getTimeout() = 10_000L

    override fun getRetryDelay() = 1_000L

    override fun getStore() = store

    override fun isReady() = true
}
