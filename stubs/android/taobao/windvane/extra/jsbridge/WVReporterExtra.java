// Stand-in for the hybrid container's page error-report plugin (android.taobao.windvane.extra.
// jsbridge.WVReporterExtra): logs what the page reports and answers success.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVReporterExtra extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (action == null || action.isEmpty()) {
            return false;
        }
        android.util.Log.i("WVReporter", action + " " + params);
        callback.success();
        return true;
    }
}
