// Stand-in for the hybrid container's offline-package info plugin (android.taobao.windvane.extra.
// jsbridge.WVPackageAppInfo): tells the page whether a URL is in the offline cache.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.zcache.ZCacheManager;

import org.json.JSONObject;

public class WVPackageAppInfo extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"isCached".equals(action)) {
            return false;
        }
        String url = null;
        try {
            url = new JSONObject(params == null ? "{}" : params).optString("url", null);
        } catch (org.json.JSONException e) {
            url = null;
        }
        if (url == null) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        WVResult r = new WVResult();
        r.a(ZCacheManager.isCached(url), "cached");
        callback.success(r);
        return true;
    }
}
