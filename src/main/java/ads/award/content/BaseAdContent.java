/*
 * Wraps one AdContentData record and exposes its fields as ad attributes, falling back to fixed
 * defaults when the record or its metadata is null. Metadata-based getters go through getMetaData,
 * and label, CTA text and app info are built from it on first request and cached. Each instance
 * gets a random id that is written into the record and into the built AppInfo, while equality and
 * hashing follow the content id.
 */
package ads.award.content;

import android.text.TextUtils;

import com.huawei.hms.ads.kq;
import com.huawei.openalliance.ad.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.beans.metadata.ImageInfo;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BaseAdContent implements AdInfo {
    public AdContentData adContentData;
    public String adLabel;
    public AppInfo appInfo;
    public String ctaText;
    /**
     * Generated once per object; the constructor copies it into adContentData.uniqueId and
     * getAppInfo copies it into AppInfo.uniqueId, so all three refer to the same instance.
     */
    public final String instanceId = UUID.randomUUID().toString();

    public BaseAdContent(AdContentData adContentData) {
        this.adContentData = adContentData;
        if (adContentData != null) {
            adContentData.uniqueId = instanceId;
        }
    }

    public boolean isAutoDownloadApp() {
        AdContentData adContentData = this.adContentData;
        return adContentData != null && adContentData.autoDownloadApp;
    }

    public void setAutoDownloadApp(boolean autoDownloadApp) {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            adContentData.autoDownloadApp = autoDownloadApp;
        }
    }

    public String getRequestId() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.requestId;
        }
        return null;
    }

    public String getSlotId() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.slotId;
        }
        return null;
    }

    public String getShowId() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.showId;
        }
        return null;
    }

    @Override
    public String getContentId() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.contentId;
        }
        return null;
    }

    @Override
    public int getCreativeType() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.creativeType;
        }
        return 0;
    }

    @Override
    public String getLabel() {
        // Computed from the metadata label through kq.V on first call and cached; while metadata
        // is missing the label stays null and is retried on the next call.
        if (this.adLabel == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                this.adLabel = kq.V(metaData.label__);
            }
        }
        return this.adLabel;
    }

    @Override
    public long getEndTime() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.endTime;
        }
        return 0;
    }

    public long getStartTime() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.startTime;
        }
        return 0;
    }

    @Override
    public String getAdChoiceIcon() {
        // Unlike the id getters above, which return null without data, the ad choice getters fall
        // back to an empty string.
        AdContentData adContentData = this.adContentData;
        return adContentData != null ? adContentData.adChoiceIcon : "";
    }

    @Override
    public String getAdChoiceUrl() {
        AdContentData adContentData = this.adContentData;
        return adContentData != null ? adContentData.adChoiceUrl : "";
    }

    @Override
    public AppInfo getAppInfo() {
        // Built once from the metadata apkInfo, with its intent uri taken from getIntent and its
        // unique id from this instance; without apkInfo, null is returned and the build is tried
        // again on the next call.
        if (this.appInfo == null) {
            ApkInfo apkInfo = null;
            MetaData metaData = getMetaData();
            if (metaData != null) {
                apkInfo = metaData.apkInfo;
            }
            if (apkInfo != null) {
                this.appInfo = new AppInfo(apkInfo);
                this.appInfo.intentUri = getIntent();
                this.appInfo.uniqueId = getInstanceId();
            }
        }
        return this.appInfo;
    }

    public String getWhyThisAd() {
        AdContentData adContentData = this.adContentData;
        String whyThisAd = adContentData != null ? adContentData.whyThisAd : null;
        return TextUtils.isEmpty(whyThisAd) ? "hwpps://ad" : whyThisAd;
    }

    public String getTaskId() {
        AdContentData adContentData = this.adContentData;
        return adContentData != null ? adContentData.taskId : "";
    }

    public String getIntent() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.intent__ : "";
    }

    public String getCtaText() {
        // Cached the same way as the label: built once via kq.V from the metadata cta field, and
        // null while metadata is missing.
        if (this.ctaText == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                this.ctaText = kq.V(metaData.cta__);
            }
        }
        return this.ctaText;
    }

    public String getAdSign() {
        MetaData metaData = getMetaData();
        // Without metadata the sign defaults to "2"; the two show-threshold getters below default
        // to 500 and 50 in the same case.
        return metaData != null ? metaData.adSign : "2";
    }

    public List<Integer> getClickActionList() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.clickActionList;
        }
        return null;
    }

    public int getInteractionType() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.interactiontype;
        }
        return 0;
    }

    public long getMinEffectiveShowTime() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.minEffectiveShowTime__ : 500L;
    }

    public int getMinEffectiveShowRatio() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.minEffectiveShowRatio__ : 50;
    }

    public String getMarketAppId() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.marketAppId__ : "";
    }

    /**
     * Always returns a new list, empty for a null or empty input, holding one AdImage per
     * ImageInfo in the same order; a null element still yields an AdImage with default fields.
     */
    public static List<AdImage> toAdImages(List<ImageInfo> list) {
        ArrayList<AdImage> images = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ImageInfo imageInfo : list) {
                images.add(new AdImage(imageInfo));
            }
        }
        return images;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two contents are equal when both have the same non-null content id, regardless of
        // subclass; with a null content id an object equals only itself.
        String contentId = getContentId();
        return (obj instanceof BaseAdContent) && contentId != null && TextUtils.equals(contentId, ((BaseAdContent) obj).getContentId());
    }

    public boolean isExpired() {
        // endTime is compared with the current epoch milliseconds; for example endTime 1000
        // checked at time 2000 is expired, and missing data gives 0, which counts as expired.
        return getEndTime() < System.currentTimeMillis();
    }

    @Override // java.lang.Object
    public int hashCode() {
        String contentId = getContentId();
        // Hashes the content id when present so objects equal under equals share a hash; without
        // one it falls back to identity hashing, matching the identity-only equality.
        return contentId != null ? contentId.hashCode() : super.hashCode();
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    /**
     * Delegates to adContentData.m(); returns null with no record, which makes each metadata-based
     * getter use its default.
     */
    public MetaData getMetaData() {
        AdContentData adContentData = this.adContentData;
        if (adContentData != null) {
            return adContentData.m();
        }
        return null;
    }

    public AdContentData getContentData() {
        return this.adContentData;
    }
}
