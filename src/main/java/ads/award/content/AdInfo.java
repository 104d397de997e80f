/*
 * Declares read-only ad attributes (content id, creative type, end time, app info, label) that ad
 * content classes expose.
 */
package ads.award.content;

import com.huawei.openalliance.ad.inter.data.AppInfo;

import java.io.Serializable;

public interface AdInfo extends Serializable {

    String getAdChoiceIcon();

    String getAdChoiceUrl();

    String getContentId();

    int getCreativeType();

    long getEndTime();

    AppInfo getAppInfo();

    String getLabel();
}
