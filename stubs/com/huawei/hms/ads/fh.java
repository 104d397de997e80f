// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads;

public class fh {
    public static void V(String tag, String message) { }
    public static void I(String tag, String message) { }
    public static void Code(String tag, String message) { }
    public static void Code(int level, String tag, String message, Throwable t) { }
}
