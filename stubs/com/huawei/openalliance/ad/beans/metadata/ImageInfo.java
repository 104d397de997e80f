// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.openalliance.ad.beans.metadata;

public class ImageInfo {
    public String url;
    public String origUrl;
    public int width;
    public int height;
    public String sha256;
    public int checkSha256Flag;
}
