// Stand-in for the native ad formats of Google Mobile Ads (com.google.android.gms.ads.formats,
// play-services-ads 19.x API), with only the members the app calls. No native ad is ever made here.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract NativeAd.Image getIcon();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
