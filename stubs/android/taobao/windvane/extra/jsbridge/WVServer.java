// Stand-in for the hybrid container's server-API plugin (android.taobao.windvane.extra.jsbridge.
// WVServer): a server gateway: pages' direct API calls are refused here.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVServer extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"send".equals(action)) {
            return false;
        }
        WVResult r = new WVResult(WVResult.FAIL);
        r.b("msg", "no server gateway in the container");
        callback.error(r);
        return true;
    }
}
