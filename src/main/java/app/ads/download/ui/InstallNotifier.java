/*
 * Runnable that passes the stored app's package name to the AppDownloadListener reached through
 * HiAd.c(context).e. It does nothing when that listener is null, and both context and app are
 * fixed at construction.
 */
package app.ads.download.ui;

import android.content.Context;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;

/*
 * 将应用包名通知给下载监听器
 */
public final class InstallNotifier implements Runnable {
    public final Context context;

    public final AppInfo appInfo;

    public InstallNotifier(Context context, AppInfo app) {
        this.context = context;
        this.appInfo = app;
    }

    @Override
    public void run() {
        // The listener is read when run executes, not when the object is built, so whatever
        // listener is set at that moment is the one called.
        AppDownloadListener appDownloadListener = HiAd.c(this.context).e;
        if (appDownloadListener != null) {
            appDownloadListener.Code(this.appInfo.packageName);
        }
    }
}
