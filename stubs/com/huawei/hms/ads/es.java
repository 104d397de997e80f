// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads;

import android.content.Context;

public class es {
    public static es Code(Context context) { return new es(); }
    public void Code(String method, String json, Object callback) { }
}
