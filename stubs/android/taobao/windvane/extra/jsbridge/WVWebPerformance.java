// Stand-in for the hybrid container's page-timing plugin (android.taobao.windvane.extra.jsbridge.
// WVWebPerformance): accepts the page's timing reports and answers success.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVWebPerformance extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (action == null || action.isEmpty()) {
            return false;
        }
        android.util.Log.d("WVWebPerformance", action + " " + params);
        callback.success();
        return true;
    }
}
