/*
 * Describes one network request: its address, method, version, parameters, login needs, tracking,
 * and the follow-up to run after success or failure. afterRequestSuccess and afterRequestFail each
 * name one follow-up from the SUCCESS_* and ERROR_* constants, and the matching field holds its
 * value; for example, afterRequestSuccess "jumpUrl" needs jumpUrl. isValid first requires dataId
 * and requestAddress, then checks the success branch, then the failure branch.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

@Keep
public class RequestDsl {
    @Deprecated
    public static final String ERROR_CLOSE = "errClose";
    public static final String ERROR_JUMP_URL = "errJumpUrl";
    public static final String ERROR_TOAST_TEXT = "errToastText";
    public static final String ERROR_SWITCH_STATE = "errSwitchState";
    public static final String ERROR_REQUEST_INDEX = "errRequestIndex";
    public static final String ERROR_TRIGGER = "errTrigger";
    public static final String SUCCESS_TOAST_TEXT = "toastText";
    public static final String SUCCESS_JUMP_URL = "jumpUrl";
    public static final String SUCCESS_SWITCH_STATE = "switchState";
    public static final String SUCCESS_REQUEST_INDEX = "requestIndex";
    public static final String SUCCESS_TRIGGER = "trigger";
    /**
     * Neither config check has a case for CLOSE, so either follow-up may name "close" without any
     * extra field.
     */
    public static final String CLOSE = "close";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public String requestIndex;
    public boolean isGlobal;
    public String requestVersion;
    public String requestAddress;
    public String requestMethod;
    public boolean alwaysHandleBack=false;
    public String requestParams;
    public JSONObject requestJSONParams;
    public Map<String, String> queryParams;

    public String bizCondition;
    public UtTracking utTracking;
    public String errorCodePath;
    public String errCountKey;

    /**
     * 是否需要登陆
     */
    public boolean needLogin;

    public Map<String, String> loginParams;

    public String afterLoginExtra;

    public UtTracking beforeLoginTracking, afterLoginTracking;

    /**
     * 成功的后续动作: jumpUrl/close/toast
     */
    public String afterRequestSuccess;

    public String afterSuccessExtra;

    /**
     * 失败的后续动作
     */
    public String afterRequestFail;

    public String afterFailExtra;


    /**
     * 详见 #SUCCESS_JUMP_URL
     */
    public String jumpUrl;

    /**
     * 详见 #SUCCESS_TOAST_TEXT
     */
    public String toastText;

    /**
     * 详见 #ERROR_JUMP_URL
     */
    public String errJumpUrl;

    @Deprecated
    public String errorToastTitle;

    public String errToastText;

    public String dataId;

    public Map<String, List<String>> triggerParam;

    public UtTracking utTrackingCallback;
    public UtTracking utTrackingFailCallback;

    /**
     * A null or empty requestVersion reads as "1.0". Any other value is returned as is, including
     * whitespace such as " ", because TextUtils.isEmpty does not trim.
     */
    public String getRequestVersion(){
        if(TextUtils.isEmpty(requestVersion)){
            return "1.0";
        }
        return requestVersion;
    }

    public String switchState;

    public String errSwitchState;

    public String errRequestIndex;

    public Map<String, List<String>> errTriggerParam;

    /**
     * Having no success follow-up counts as valid. Each follow-up listed in the switch needs its
     * value field to be non-empty, and any other string passes without a check.
     */
    private boolean isSuccessConfigValid() {
        if (TextUtils.isEmpty(afterRequestSuccess)) {
            return true;
        }

        switch (afterRequestSuccess) {
            case SUCCESS_JUMP_URL:
                if (TextUtils.isEmpty(jumpUrl)) {
                    return false;
                }
                break;
            case SUCCESS_TOAST_TEXT:
                if (TextUtils.isEmpty(toastText)) {
                    return false;
                }
                break;
            // This case checks the requestIndex field declared at the top of the class, because
            // there is no separate success index field.
            case SUCCESS_REQUEST_INDEX:
                if (TextUtils.isEmpty(requestIndex)) {
                    return false;
                }
                break;
            case SUCCESS_SWITCH_STATE:
                if (TextUtils.isEmpty(switchState)) {
                    return false;
                }
                break;
            case SUCCESS_TRIGGER:
                // The trigger follow-up fails when triggerParam is null or empty.
                if (triggerParam == null || triggerParam.isEmpty()) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Works like isSuccessConfigValid for the ERROR_* follow-ups and their err* fields.
     * ERROR_CLOSE has no case, so "errClose" passes without a check. Every return produces a
     * non-null Boolean, which isValid then unboxes.
     */
    private Boolean isFailConfigValid() {
        if (TextUtils.isEmpty(afterRequestFail)) {
            return true;
        }
        switch (afterRequestFail) {
            case ERROR_SWITCH_STATE:
                if (TextUtils.isEmpty(errSwitchState)) {
                    return false;
                }
                break;
            case ERROR_REQUEST_INDEX:
                if (TextUtils.isEmpty(errRequestIndex)) {
                    return false;
                }
                break;
            case ERROR_TRIGGER:
                if (errTriggerParam == null || errTriggerParam.isEmpty())
                    return false;
                break;
            case ERROR_TOAST_TEXT:
                if (TextUtils.isEmpty(errToastText)) {
                    return false;
                }
                break;
            case ERROR_JUMP_URL:
                if (TextUtils.isEmpty(errJumpUrl)) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * The checks stop at the first failure. For example, with dataId "d", requestAddress "a",
     * afterRequestSuccess "toastText" and an empty toastText, the method returns false at the
     * success check and never looks at the failure branch.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(dataId)) {
            return false;
        }

        if (TextUtils.isEmpty(requestAddress)) {
            return false;
        }

        if (!isSuccessConfigValid()) {
            return false;
        }

        return isFailConfigValid();
    }
}
