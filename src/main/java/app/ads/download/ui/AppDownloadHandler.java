package app.ads.download.ui;

import com.huawei.openalliance.ad.download.app.AppDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app download tasks (Huawei flavour) whose start succeeded.
 */
public class AppDownloadHandler {
    public final List<AppDownloadTask> tasks = new ArrayList<>();

    public static void handleTask(AppDownloadHandler handler, AppDownloadTask task) {
        handler.tasks.add(task);
    }
}
