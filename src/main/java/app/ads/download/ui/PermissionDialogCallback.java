package app.ads.download.ui;

/*
 * 权限对话框回调
 */
public interface PermissionDialogCallback {
}
