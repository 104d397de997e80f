// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads;

import android.content.Context;

public class ex {
    public static ex Code(Context context) { return new ex(); }
    public <T> void Code(String method, String json, ey<T> callback, Class<T> resultType) { }
}
