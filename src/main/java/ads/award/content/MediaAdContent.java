/*
 * Extends AdInfo with access to an ad's cover image, image list, image urls and video settings.
 */
package ads.award.content;

import java.io.Serializable;
import java.util.List;

public interface MediaAdContent extends AdInfo, Serializable {

    AdImage getCoverImage();

    List<AdImage> getImages();

    List<String> getImageUrls();

    VideoConfig getVideoConfig();

    boolean hasVideo();

}
