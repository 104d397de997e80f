/*
 * Binds a Huawei NativeAd to the NativeView in an item layout by implementing the hooks of
 * NativeAdViewHolder. initAdsView registers the headline, icon and advertiser widgets on the
 * NativeView. The setters then reach those widgets through titleView, imageView and adSourceView,
 * so their casts rely on that registration having run. setNativeAd then hands the ad to the
 * NativeView itself.
 */
package pl.weldevo.drumloops.native_ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView
import pl.weldevo.drumloops.R

class NativeHmsAdViewHolder(view: View) : NativeAdViewHolder<NativeView, NativeAd>(view) {

    override var adView: NativeView = view.findViewById(R.id.nativeAdView)

    /**
     * Looks up the NativeView again from the holder's view and registers its child widgets, so
     * later reads of titleView, imageView and adSourceView return these widgets.
     */
    override fun initAdsView() {
        adView = view.findViewById(R.id.nativeAdView)
        adView.titleView = adView.findViewById(R.id.adHeadlineTextView)
        adView.imageView = adView.findViewById(R.id.adIconImageView)
        adView.adSourceView = adView.findViewById(R.id.adAdvertiserTextView)
    }

    override fun getAdBodyLayoutParams(adView: NativeView) =
        adView.findViewById<AppCompatTextView>(R.id.adHeadlineTextView).layoutParams as ConstraintLayout.LayoutParams

    /**
     * Reads the id back from the found view, which equals R.id.adHeadlineTextView whenever that
     * view exists.
     */
    override fun getAdHeadlineId(adView: NativeView): Int = adView.findViewById<AppCompatTextView>(R.id.adHeadlineTextView).id

    override fun getAdIconId(adView: NativeView): Int = adView.imageView.id

    /**
     * Advertiser presence is judged by a null check; the icon needs at least one image.
     */
    override fun isAdAdvertiser(nativeAd: NativeAd): Boolean = nativeAd.adSource != null

    /**
     * A null image list and an empty one both count as having no icon.
     */
    override fun isAdIcon(nativeAd: NativeAd): Boolean = !nativeAd.images.isNullOrEmpty()

    override fun setAdAdvertiser(adView: NativeView, nativeAd: NativeAd) {
        (adView.adSourceView as TextView).text = nativeAd.adSource
    }

    /**
     * The value is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    override fun setAdAdvertiserVisibility(adView: NativeView, visibility: Int) {
        adView.adSourceView.visibility = visibility
    }

    override fun setAdBody(adView: NativeView, nativeAd: NativeAd) {

    }

    override fun setAdBodyLayoutParams(adView: NativeView, layoutParams: ConstraintLayout.LayoutParams) {
        adView.findViewById<AppCompatTextView>(R.id.adHeadlineTextView).layoutParams = layoutParams
    }

    /**
     * The Float setter interprets the value in scaled pixels, so 14f gives 14sp.
     */
    override fun setAdBodyTextSize(adView: NativeView, textSize: Float) {
        adView.findViewById<AppCompatTextView>(R.id.adHeadlineTextView).textSize = textSize
    }

    override fun setAdHeadline(adView: NativeView, nativeAd: NativeAd) {
        (adView.titleView as TextView).text = nativeAd.title
    }

    override fun setAdHeadlineTextSize(adView: NativeView, textSize: Float) {

    }

    /**
     * Shows only the first image; isAdIcon has checked that there is one.
     */
    override fun setAdIcon(adView: NativeView, nativeAd: NativeAd) {
        (adView.imageView as ImageView).setImageDrawable(nativeAd.images.first().drawable)
    }

    override fun setAdIconVisibility(adView: NativeView, visibility: Int) {
        adView.imageView.visibility = visibility
    }

    /**
     * Gives the ad to the NativeView, which holds the child widgets registered in initAdsView.
     */
    override fun setNativeAd(adView: NativeView, nativeAd: NativeAd) {
        adView.setNativeAd(nativeAd)
    }
}
