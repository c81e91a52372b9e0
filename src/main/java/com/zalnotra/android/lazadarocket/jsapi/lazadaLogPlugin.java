/*
 * Lets JS write messages to the app log at info, warning or error level, taking the text from the
 * "message" key of the JSON params. Each call first checks whether full-trace logging is enabled.
 * When it is disabled the caller gets an error with the text "log is disable", and nothing is
 * logged.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

import org.json.JSONObject;

public class lazadaLogPlugin extends WVApiPlugin {
    private static final String ACTION_INFO = "info";
    private static final String ACTION_WARNING = "warning";
    private static final String ACTION_ERROR = "error";
    private static final String TAG = "lazadaLogPlugin";
    public static final String NAME = "LALog";

    /**
     * Only the three level actions are handled; every other action returns false, and for those
     * three true is returned whatever the logging outcome.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if (!"info".equals(action) && !"warning".equals(action) && !"error".equals(action)) {
            return false;
        } else {
            this.log(action, params, callBackContext);
            return true;
        }
    }

    /**
     * Replies once per call: h after a successful write, c when parsing fails or the message is
     * missing, or the disabled error from enableLog. A null callback context is tolerated on every
     * path.
     */
    private void log(String action, String params, WVCallBackContext callBackContext) {
        try {
            if (!this.enableLog(callBackContext)) {
                return;
            }

            JSONObject json = new JSONObject(params);
            // org.json's getString throws JSONException for a missing key, which sends the call to
            // the catch block.
            String message = json.getString("message");
            if ("info".equals(action)) {
                AppLogger.logInfo("lazadaLogPlugin", message);
            } else if ("warning".equals(action)) {
                AppLogger.logWarning("lazadaLogPlugin", message);
            } else if ("error".equals(action)) {
                AppLogger.logError("lazadaLogPlugin", message);
            }

            if (callBackContext != null) {
                callBackContext.h();
            }
        } catch (Exception e) {
            // The failure is recorded only as a debug full-trace entry, not at the requested
            // level.
            FullTraceLogger.logDebug("lazadaLogPlugin", UtTrackHelper.startBuilder("debug ").append(e.getMessage()).toString());
            if (callBackContext != null) {
                callBackContext.c();
            }
        }

    }

    private boolean enableLog(WVCallBackContext callBackContext) {
        if (!FullTraceLogger.isLogEnabled()) {
            if (callBackContext != null) {
                callBackContext.e("log is disable");
            }

            return false;
        } else {
            return true;
        }
    }
}
