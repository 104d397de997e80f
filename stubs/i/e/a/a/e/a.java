// Stand-in, compile-only, for a class of the Huawei ads SDK that the code names only by a shrunk name
// (i.e.a.a.e.a, whose real name the code does not show): it wraps a NotifyCallback as an ey<String>
// result callback. Not served by the registry; it does nothing.
package i.e.a.a.e;

import com.huawei.hms.ads.eu;
import com.huawei.hms.ads.ey;
import com.huawei.openalliance.ad.msgnotify.NotifyCallback;

public class a implements ey<String> {
    public a(NotifyCallback callback) { }

    @Override
    public void Code(String method, eu<String> result) { }
}
