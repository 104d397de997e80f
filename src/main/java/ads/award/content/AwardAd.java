/*
 * Adds rewarded-ad state to the base content: an optional reward built at construction, flags for
 * whether the ad ended and whether its reward was granted, a cover url and extra data. Subclasses
 * decide availability through isAvailable; the other accessors just read or write the public
 * fields.
 */
package ads.award.content;

import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.beans.metadata.VideoInfo;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.p;

import java.io.Serializable;

public abstract class AwardAd extends BaseAdContent implements AdInfo, Serializable {
    public static final String AD_TYPE = "AwardAd";
    public static final long VERSION = 30424300;
    public String coverUrl;
    public boolean ended = false;
    public String extraData;
    public p reward;
    public boolean rewardGranted;
    public VideoInfo videoInfo;

    /**
     * Returns the cached videoInfo or reads it from the metadata and caches it; a null result is
     * not remembered, so each later call checks the metadata again.
     */
    private VideoInfo getVideoInfo() {
        VideoInfo videoinfo = this.videoInfo;
        if (videoinfo == null) {
            MetaData metaData = getMetaData();
            videoinfo = metaData != null ? metaData.videoInfo__ : null;
            this.videoInfo = videoinfo;
        }
        return videoinfo;
    }

    public AwardAd(AdContentData adContentData) {
        super(adContentData);
        // adContentData must be non-null here because its fields are read directly; a reward
        // exists only with a reward type and a nonzero amount, otherwise it stays null until
        // setReward is called.
        if (!(adContentData.rewardType == null || adContentData.rewardAmount == 0)) {
            this.reward = new p(adContentData.rewardType, adContentData.rewardAmount);
        }
    }

    public abstract boolean isAvailable();

    public boolean getEnded() {
        return this.ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public p getReward() {
        return this.reward;
    }

    public void setReward(p reward) {
        this.reward = reward;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean getRewardGranted() {
        return this.rewardGranted;
    }

    public void setRewardGranted(boolean rewardGranted) {
        this.rewardGranted = rewardGranted;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
