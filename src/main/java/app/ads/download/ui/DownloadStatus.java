/*
 * Enum of the stages an app download and install can be in.
 */
package app.ads.download.ui;

/*
 *
 * 下载状态
 *
 */
public enum DownloadStatus {
    DOWNLOAD,
    WAITING,
    DOWNLOADING,
    PAUSE,
    RESUME,
    DOWNLOADED,
    DOWNLOADFAILED,
    INSTALLING,
    INSTALL,
    INSTALLED;
}
