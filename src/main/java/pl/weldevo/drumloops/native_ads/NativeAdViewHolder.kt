/*
 * Fills a native ad of type V into an ad view of type T for a RecyclerView row, and leaves every
 * view lookup and setter to subclass hooks. populateNativeAdView sets the headline, shows or hides
 * the icon, then picks text sizes and the body's anchor from whether an icon is present. It then
 * sets the body and advertiser and hands the ad to the view last.
 */
package pl.weldevo.drumloops.native_ads

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

abstract class NativeAdViewHolder<T, V : Any>(val view: View) : RecyclerView.ViewHolder(view) {

    abstract var adView: T

    init {
        val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val size = Point()
        // Called during construction, so the subclass's view references are set up before
        // populateNativeAdView can run.
        initAdsView()
        wm.defaultDisplay.getSize(size)
    }

    // Text sizes and the body's anchor depend on whether the ad has an icon
    private fun manageTextSizes(adView: T, nativeAd: V) {
        // The params are changed and then written back through setAdBodyLayoutParams, so the view
        // lays out with the new anchor.
        val adBodyLayoutParams = getAdBodyLayoutParams(adView)
        // With an icon, the headline is 9 and the body 8, and the body sits under the icon;
        // without one they are 11 and 9.2, and the body sits under the headline.
        if (isAdIcon(nativeAd)) {
            setAdHeadlineTextSize(adView, 9f)
            setAdBodyTextSize(adView, 8f)
            adBodyLayoutParams.topToBottom = getAdIconId(adView)
        }else {
            setAdHeadlineTextSize(adView, 11f)
            setAdBodyTextSize(adView, 9.2f)
            adBodyLayoutParams.topToBottom = getAdHeadlineId(adView)
        }
        setAdBodyLayoutParams(adView, adBodyLayoutParams)
    }

    private fun setupAdAdvertiser(adView: T, nativeAd: V) {
        // Both branches set the visibility because holders are recycled, so a row must not keep
        // the advertiser state of the ad it showed before.
        if (isAdAdvertiser(nativeAd)) {
            setAdAdvertiser(adView, nativeAd)
            setAdAdvertiserVisibility(adView, View.VISIBLE)
        } else {
            setAdAdvertiserVisibility(adView, View.GONE)
        }
    }

    private fun setupAdIcon(adView: T, nativeAd: V) {
        if (isAdIcon(nativeAd)) {
            setAdIcon(adView, nativeAd)
            setAdIconVisibility(adView, View.VISIBLE)
        } else {
            setAdIconVisibility(adView, View.GONE)
        }
    }

    fun populateNativeAdView(adView: T, nativeAd: V) {
        setAdHeadline(adView, nativeAd)
        setupAdIcon(adView, nativeAd)
        manageTextSizes(adView, nativeAd)
        setAdBody(adView, nativeAd)
        setupAdAdvertiser(adView, nativeAd)
        // The ad is handed to the view only after every asset view has its content.
        setNativeAd(adView, nativeAd)
    }

    // Init view references
    abstract fun initAdsView()
    // Get ads views
    abstract fun getAdIconId(adView: T): Int
    abstract fun getAdHeadlineId(adView: T): Int
    abstract fun getAdBodyLayoutParams(adView: T): ConstraintLayout.LayoutParams
    // Ad icon
    abstract fun isAdIcon(nativeAd: V): Boolean
    abstract fun setAdIcon(adView: T, nativeAd: V)
    abstract fun setAdIconVisibility(adView: T, visibility: Int)
    // Headline
    abstract fun setAdHeadline(adView: T, nativeAd: V)
    abstract fun setAdHeadlineTextSize(adView: T, size: Float)

    abstract fun setAdBodyLayoutParams(adView: T, adBodyLayoutParams: ConstraintLayout.LayoutParams)
    // Body
    abstract fun setAdBodyTextSize(adView: T, size: Float)
    abstract fun setAdBody(adView: T, nativeAd: V)
    // Advertiser
    abstract fun setAdAdvertiserVisibility(adView: T, visibility: Int)
    abstract fun setAdAdvertiser(adView: T, nativeAd: V)
    abstract fun isAdAdvertiser(nativeAd: V): Boolean
    // setNativeAd
    abstract fun setNativeAd(adView: T, nativeAd: V)

}
