// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.openalliance.ad.beans.metadata;

public class MetaData {
    public VideoInfo videoInfo__;
    public String label__;
    public String intent__;
    public String cta__;
    public String adSign;
    public long minEffectiveShowTime__;
    public int minEffectiveShowRatio__;
    public String marketAppId__;
    public ApkInfo apkInfo;
}
