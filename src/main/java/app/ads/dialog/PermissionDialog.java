package app.ads.dialog;

import app.ads.download.ui.PermissionDialogCallback;

/**
 * The permission dialog of an app download (Huawei flavour): it reports whether the user accepted
 * to its result listener.
 */
public class PermissionDialog {
    public interface ResultListener {
        void onResult(boolean accepted);
    }

    public ResultListener resultListener;

    public static void notifyResult(PermissionDialog dialog, boolean accepted) {
        if (dialog != null && dialog.resultListener != null) {
            dialog.resultListener.onResult(accepted);
        }
    }

    public static class DialogHolder implements PermissionDialogCallback {
        public PermissionDialog dialog;
    }
}
