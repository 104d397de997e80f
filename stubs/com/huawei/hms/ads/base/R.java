// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads.base;

public final class R {
    public static final class layout {
        public static int hiad_permission_dialog_parent_item;
        public static int hiad_permission_dialog_child_item;
    }

    public static final class id {
        public static int hiad_permissions_dialog_parent_tv;
        public static int hiad_permissions_dialog_child_tv;
    }
}
