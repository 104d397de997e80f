/*
 * Copies an ImageInfo into a serializable image record; with a null ImageInfo, width and height
 * stay 0 and every string field stays null.
 */
package ads.award.content;

import android.text.TextUtils;

import com.huawei.hms.ads.ds;
import com.huawei.openalliance.ad.beans.metadata.ImageInfo;

import java.io.Serializable;

public class AdImage implements Serializable {
    public int height;
    public String sha256;
    public boolean sha256Checked;
    public String url;
    public int width;

    public AdImage() {
        this.width = 0;
        this.height = 0;
    }

    public AdImage(ImageInfo imageInfo) {
        this.width = 0;
        this.height = 0;
        if (imageInfo != null) {
            this.url = imageInfo.url;
            this.displayUrl = this.url;
            // A non-empty url that starts with neither the ds.HTTP nor the ds.HTTPS prefix is
            // replaced by origUrl as the display url; an empty url is kept as the display url
            // unchanged.
            if (!(TextUtils.isEmpty(this.url) || this.displayUrl.startsWith(ds.HTTP.toString()) || this.displayUrl.startsWith(ds.HTTPS.toString()))) {
                this.displayUrl = imageInfo.origUrl;
            }
            this.width = imageInfo.width;
            this.height = imageInfo.height;
            this.sha256 = imageInfo.sha256;
            this.sha256Checked = imageInfo.checkSha256Flag == 0;
        }
    }

    public String displayUrl;
}
