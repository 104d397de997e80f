// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() { return new AdParam(); }
    }
}
