// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;

import java.util.List;

public class NativeAd {
    public String getTitle() { return null; }
    public List<Image> getImages() { return null; }
    public String getAdSource() { return null; }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
