/*
 * The action name alone picks the branch. It is compared case-sensitively, and a null action falls
 * to the error branch.
 */
package com.alibaba.poplayerconsole.debug;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.poplayerconsole.PopLayerDebugActivity;

/*
 * Missing class of the PopLayer debug console, a WindVane plugin that the project registers as
 * "WVPopLayerManager". There is no debug console here: "isDebugOpen" answers whether the console
 * screen is open (never, here), and every other action fails with HY_NO_HANDLER so the page's
 * callback learns that the console cannot serve it.
 */
public class PopLayerDebugManager extends WVApiPlugin {

    public static final String ACTION_IS_DEBUG_OPEN = "isDebugOpen";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (ACTION_IS_DEBUG_OPEN.equals(action)) {
            WVResult result = new WVResult();
            // The value is the string "true" or "false", not a boolean, so the page has to compare
            // it as text.
            result.addData("open", String.valueOf(PopLayerDebugActivity.a()));
            if (callback != null) {
                callback.success(result);
            }
            // The action counts as handled even when there is no callback to answer.
            return true;
        }
        if (callback != null) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
        // Unknown actions return false after the error was sent to the callback, if there is one.
        return false;
    }
}
