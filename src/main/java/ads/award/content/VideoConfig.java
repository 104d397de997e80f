/*
 * Turns a VideoInfo into serializable playback settings, starting from fixed defaults and
 * overwriting them from the VideoInfo when one is given. A null VideoInfo leaves every default in
 * place, with a null video url and ratio and a wifiAutoPlayMode of 0.
 */
package ads.award.content;

import android.text.TextUtils;

import com.huawei.openalliance.ad.beans.metadata.VideoInfo;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    public int autoPlayAreaRatio;
    public String autoPlayOnWifi;
    public String autoPlayWithSound;
    public boolean autoReplay;
    public int autoStopAreaRatio;
    public String autoPlaySound;
    public int delayBeforeAutoPlay;
    public int replayCount;
    public Float videoRatio;
    public int videoDuration;
    public int videoFileSize;
    public String videoUrl;
    public int videoPlayMode;
    public int wifiAutoPlayMode;

    public VideoConfig(VideoInfo videoInfo) {
        Float ratio;
        // With a VideoInfo, most of these are replaced unconditionally, even by 0 or null; the two
        // area ratios keep their defaults when the source is null, and replayCount and autoReplay
        // are never replaced.
        this.autoPlayOnWifi = "y";
        this.autoPlaySound = "n";
        this.delayBeforeAutoPlay = 200;
        this.replayCount = 0;
        this.autoPlayWithSound = "n";
        this.videoPlayMode = 1;
        this.autoPlayAreaRatio = 100;
        this.autoStopAreaRatio = 90;
        this.autoReplay = false;
        if (videoInfo != null) {
            this.videoUrl = videoInfo.videoDownloadUrl__;
            this.videoDuration = videoInfo.videoDuration__;
            this.videoFileSize = videoInfo.videoFileSize__;
            // Only "y" and "a" enable wifi autoplay; for example "a" gives autoPlayOnWifi "y" and
            // wifiAutoPlayMode 1, "y" gives "y" and 0, and any other value, null included, gives
            // "n" and 0.
            this.autoPlayOnWifi = (TextUtils.equals(videoInfo.videoAutoPlayOnWifi, "y") || TextUtils.equals(videoInfo.videoAutoPlayOnWifi, "a")) ? "y" : "n";
            this.autoPlaySound = videoInfo.videoAutoPlayWithSound__;
            this.delayBeforeAutoPlay = videoInfo.timeBeforeVideoAutoPlay__;
            this.videoPlayMode = videoInfo.videoPlayMode__;
            this.autoPlayWithSound = this.autoPlaySound;
            Integer areaRatio = videoInfo.autoPlayAreaRatio;
            if (areaRatio != null) {
                this.autoPlayAreaRatio = areaRatio;
            }
            Integer stopAreaRatio = videoInfo.autoStopPlayAreaRatio;
            if (stopAreaRatio != null) {
                this.autoStopAreaRatio = stopAreaRatio;
            }
            this.wifiAutoPlayMode = TextUtils.equals(videoInfo.videoAutoPlayOnWifi, "a") ? 1 : 0;
            if (videoInfo.videoRatio == null) {
                ratio = null;
            } else {
                Float rawRatio = videoInfo.videoRatio;
                // non-positive ratios fall back to 16:9
                ratio = (rawRatio == null || rawRatio.floatValue() <= 0.0f) ? Float.valueOf(1.7777778f) : videoInfo.videoRatio;
            }
            this.videoRatio = ratio;
        }
    }
}
