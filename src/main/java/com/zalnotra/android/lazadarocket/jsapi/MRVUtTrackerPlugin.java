/*
 * Forwards page-tracking data from JS to the default UTAnalytics tracker for the next page.
 * "updateNextPageProperties" converts a JSON object into a string map before passing it on, and
 * "updateNextPageUtparam" passes the raw params string. Neither handler uses the callback context;
 * the boolean return is the only outcome the caller sees.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.analytics.utils.MapUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public class MRVUtTrackerPlugin extends WVApiPlugin {

    private static final String TAG = "MRVUtTrackerPlugin";

    private static final String ACTION_UPDATE_NEXT_PAGE_PROPERTIES = "updateNextPageProperties";
    private static final String ACTION_UPDATE_NEXT_PAGE_UT_PARAM = "updateNextPageUtparam";

    /**
     * Unknown actions return false, which marks them as not handled.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (ACTION_UPDATE_NEXT_PAGE_PROPERTIES.equals(action)) {
            return updateNextPageProperties(params, callbackContext);
        } else if (ACTION_UPDATE_NEXT_PAGE_UT_PARAM.equals(action)) {
            return updateNextPageUtparam(params, callbackContext);
        }
        return false;
    }

    /**
     * Any throwable, from parsing, map conversion or the tracker, is caught and turned into a
     * false return.
     */
    private boolean updateNextPageProperties(String paramsString, WVCallBackContext callbackContext) {
        try {
            JSONObject props = JSON.parseObject(paramsString);
            Map<String, String> propsMap = MapUtils.convertObjectMapToStringMap(props);
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(propsMap);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * The params string goes to the tracker unparsed, so its format is checked only by the
     * tracker.
     */
    private boolean updateNextPageUtparam(String paramsString, WVCallBackContext callbackContext) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(paramsString);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
