// Stand-in, compile-only, for the Huawei ads SDK (com.huawei.hms ads-lite, not served by the registry):
// the members the Huawei flavour code names (ads/award/content, app/ads/download/ui, NativeHms*), doing nothing.
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.MetaData;

import java.util.List;

public class AdContentData {
    public String rewardType;
    public int rewardAmount;
    public String uniqueId;
    public boolean autoDownloadApp;
    public String requestId;
    public String slotId;
    public String showId;
    public String contentId;
    public int creativeType;
    public long endTime;
    public long startTime;
    public String adChoiceIcon;
    public String adChoiceUrl;
    public String whyThisAd;
    public String taskId;
    public List<Integer> clickActionList;
    public int interactiontype;

    public MetaData m() { return null; }
}
