/*
 * Marker type combining AdInfo with Serializable, adding no methods of its own.
 */
package ads.award.content;

import java.io.Serializable;

public interface BasicAdContent extends AdInfo, Serializable {
}
