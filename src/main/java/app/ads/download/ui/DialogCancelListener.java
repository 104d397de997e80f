/*
 * Click listener that reports a refused result for the permission dialog held by its callback.
 */
package app.ads.download.ui;

import android.content.DialogInterface;

import app.ads.dialog.PermissionDialog;

/*
 * 取消事件
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final PermissionDialogCallback callback;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The callback must be a PermissionDialog.DialogHolder or the cast throws; the button
        // index is ignored, so every button reports false.
        PermissionDialog.notifyResult(((PermissionDialog.DialogHolder) this.callback).dialog, false);
    }

    public DialogCancelListener(PermissionDialogCallback callback) {
        this.callback = callback;
    }
}
