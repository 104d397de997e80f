// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.openalliance.ad.beans.metadata;

public class VideoInfo {
    public String videoDownloadUrl__;
    public int videoDuration__;
    public int videoFileSize__;
    public String videoAutoPlayOnWifi;
    public String videoAutoPlayWithSound__;
    public int timeBeforeVideoAutoPlay__;
    public int videoPlayMode__;
    public Integer autoPlayAreaRatio;
    public Integer autoStopPlayAreaRatio;
    public Float videoRatio;
}
