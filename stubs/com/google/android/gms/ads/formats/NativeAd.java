// Stand-in for the native ad formats of Google Mobile Ads (com.google.android.gms.ads.formats,
// play-services-ads 19.x API), with only the members the app calls. No native ad is ever made here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
