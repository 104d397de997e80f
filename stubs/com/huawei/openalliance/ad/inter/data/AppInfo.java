// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.ApkInfo;

public class AppInfo {
    public String packageName;
    public String intentUri;
    public String uniqueId;

    public AppInfo(ApkInfo apkInfo) { }
}
