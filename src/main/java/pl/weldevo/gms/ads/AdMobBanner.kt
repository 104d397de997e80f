/*
 * Creates one AdView up front with the given size and unit id. Each setEnabled call attaches it to
 * the bannerLayout container if it has no parent yet. It then shows the banner and loads an ad
 * when enabled, or hides it otherwise.
 */
package pl.weldevo.gms.ads

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.ads.admob.AdRequestFactory
import app.ads.core.api.BannerAd
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * An AdMob banner, placed in the activity's view bannerLayout the first time it is switched.
 */
internal class AdMobBanner(
    private val activity: ComponentActivity,
    private val factory: AdRequestFactory,
    adUnitId: String,
    private val bannerLayout: Int,
    bannerOptions: AdSize
) : BannerAd {

    private val adView = AdView(activity).apply {
        adSize = bannerOptions
        this.adUnitId = adUnitId
    }

    override fun setEnabled(enabled: Boolean) {
        // If the container is not found, the banner stays detached and the attach is tried again
        // on the next call.
        if (adView.parent == null) activity.findViewById<ViewGroup?>(bannerLayout)?.addView(adView)
        adView.visibility = if (enabled) View.VISIBLE else View.GONE
        // Every enabling call sends a new ad request.
        if (enabled) adView.loadAd(factory.createAdRequest())
    }
}
