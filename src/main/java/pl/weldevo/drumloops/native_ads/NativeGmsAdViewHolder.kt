/*
 * Implements the generic ad holder for Google Mobile Ads unified native ads by mapping each
 * abstract hook onto the views of the nativeAdView layout. initAdsView finds the ad container and
 * registers its headline, body, icon and advertiser children as asset views, and most other hooks
 * read or write those registered views. Text sizes, the headline id and the body's layout params
 * are instead looked up by resource id on each call.
 */
package pl.weldevo.drumloops.native_ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import pl.weldevo.drumloops.R

class NativeGmsAdViewHolder(view: View) :
    NativeAdViewHolder<UnifiedNativeAdView, UnifiedNativeAd>(view) {

    /**
     * Assigned in initAdsView during base construction; reading it before then throws.
     */
    override lateinit var adView: UnifiedNativeAdView

    override fun initAdsView() {
        adView = view.findViewById(R.id.nativeAdView)
        adView.headlineView = adView.findViewById(R.id.adHeadlineTextView)
        adView.bodyView = adView.findViewById(R.id.adBodyTextView)
        adView.iconView = adView.findViewById(R.id.adIconImageView)
        adView.advertiserView = adView.findViewById(R.id.adAdvertiserTextView)
    }

    /**
     * The base class calls this only when isAdIcon is true, so the icon is non-null here.
     */
    override fun setAdIcon(adView: UnifiedNativeAdView, nativeAd: UnifiedNativeAd) {
        (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
    }

    override fun setAdHeadline(adView: UnifiedNativeAdView, nativeAd: UnifiedNativeAd) {
        (adView.headlineView as TextView).text = nativeAd.headline
    }

    override fun setAdBody(adView: UnifiedNativeAdView, nativeAd: UnifiedNativeAd) {
        (adView.bodyView as TextView).text = nativeAd.body
    }

    override fun isAdIcon(nativeAd: UnifiedNativeAd) = nativeAd.icon != null

    override fun isAdAdvertiser(nativeAd: UnifiedNativeAd) = nativeAd.advertiser != null

    /**
     * Used as the body's top constraint target when an icon is shown.
     */
    override fun getAdIconId(adView: UnifiedNativeAdView) = adView.iconView.id

    override fun getAdHeadlineId(adView: UnifiedNativeAdView) =
        adView.findViewById<TextView>(R.id.adHeadlineTextView).id

    /**
     * Returns the view's own params object, which the base class edits and passes back to
     * setAdBodyLayoutParams.
     */
    override fun getAdBodyLayoutParams(adView: UnifiedNativeAdView) =
        adView.findViewById<AppCompatTextView>(R.id.adBodyTextView).layoutParams as ConstraintLayout.LayoutParams

    override fun setAdAdvertiser(adView: UnifiedNativeAdView, nativeAd: UnifiedNativeAd) {
        (adView.advertiserView as TextView).text = nativeAd.advertiser
    }

    override fun setAdIconVisibility(adView: UnifiedNativeAdView, visibility: Int) {
        adView.iconView.visibility = visibility
    }

    override fun setAdHeadlineTextSize(adView: UnifiedNativeAdView, size: Float) {
        // This float overload takes the size in sp units.
        adView.findViewById<TextView>(R.id.adHeadlineTextView).setTextSize(size)

    }

    override fun setAdBodyTextSize(adView: UnifiedNativeAdView, size: Float) {
        adView.findViewById<AppCompatTextView>(R.id.adBodyTextView).setTextSize(size)

    }

    override fun setAdBodyLayoutParams(adView: UnifiedNativeAdView, adBodyLayoutParams: ConstraintLayout.LayoutParams) {
        adView.findViewById<AppCompatTextView>(R.id.adBodyTextView).layoutParams = adBodyLayoutParams
    }

    override fun setAdAdvertiserVisibility(adView: UnifiedNativeAdView, visibility: Int) {
        adView.advertiserView.visibility = visibility
    }

    override fun setNativeAd(adView: UnifiedNativeAdView, nativeAd: UnifiedNativeAd) {
        // Registers the ad with the view; the base class calls this only after all assets are
        // filled.
        adView.setNativeAd(nativeAd)
    }

}
