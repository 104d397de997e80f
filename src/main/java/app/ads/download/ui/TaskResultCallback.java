/*
 * Callback bound to one handler and one download task, both fixed at construction; its Code method
 * may pass that pair to the static AppDownloadHandler.handleTask.
 */
package app.ads.download.ui;

import com.huawei.hms.ads.eu;
import com.huawei.hms.ads.ey;
import com.huawei.openalliance.ad.download.app.AppDownloadTask;

/*
 * 任务结果回调，结果不为 -1 时交由处理器处理该任务
 */
public class TaskResultCallback implements ey<String> {

    public final AppDownloadHandler handler;

    public final AppDownloadTask task;

    public TaskResultCallback(AppDownloadHandler handler, AppDownloadTask task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void Code(String s, eu result) {
        // Only the value of result.V() decides; -1 means the task is not handed over.
        if (result.V() != -1) {
            AppDownloadHandler.handleTask(handler, task);
        }
    }
}
