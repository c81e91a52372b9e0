// Stand-in for the hybrid container's push-channel plugin (android.taobao.windvane.extra.jsbridge.
// WVACCS): a push service: binding answers an error, there is no push channel here.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVACCS extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"bindService".equals(action) && !"unBindService".equals(action) && !"setData".equals(action)) {
            return false;
        }
        WVResult r = new WVResult(WVResult.FAIL);
        r.b("msg", "no push channel");
        callback.error(r);
        return true;
    }
}
