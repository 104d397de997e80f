// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeView extends RelativeLayout {
    private View titleView;
    private View imageView;
    private View adSourceView;

    public NativeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public View getTitleView() { return titleView; }
    public void setTitleView(View view) { titleView = view; }
    public View getImageView() { return imageView; }
    public void setImageView(View view) { imageView = view; }
    public View getAdSourceView() { return adSourceView; }
    public void setAdSourceView(View view) { adSourceView = view; }
    public void setNativeAd(NativeAd nativeAd) { }
}
