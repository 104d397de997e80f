// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    public void loadAds(AdParam adParam, int count) { }

    public static class Builder {
        public Builder(Context context, String adId) { }
        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) { return this; }
        public Builder setAdListener(AdListener listener) { return this; }
        public NativeAdLoader build() { return new NativeAdLoader(); }
    }
}
