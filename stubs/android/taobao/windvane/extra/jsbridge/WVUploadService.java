// Stand-in for the hybrid container's photo upload service (android.taobao.windvane.extra.
// jsbridge.WVUploadService): a server upload: refused here.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVUploadService extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"upload".equals(action)) {
            return false;
        }
        WVResult r = new WVResult(WVResult.FAIL);
        r.b("msg", "no upload server");
        callback.error(r);
        return true;
    }
}
