/*
 * Extends the WindVane develop tool with one extra action, configCenterData, which returns the
 * ConfigCenter index and configs to the page; every other action falls through to the parent.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class LazadaWVDebugPlugin extends WVDevelopTool {

    /**
     * params is not read; the callback always gets success unless getIndexAndConfigs throws.
     */
    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.f(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Swaps a wrapped Activity context for the Activity itself before dispatch.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }
}
