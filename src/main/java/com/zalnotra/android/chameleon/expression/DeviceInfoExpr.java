/*
 * Dispatches on the selector string in the first argument to one lookup. Most lookups read a
 * JSONObject or String from the second argument: the stored USP flag, the in-memory USP status, a
 * formatted wishlist count, an A/B value, a notification permission request, a getConfig lookup, a
 * UUID string or the status bar height in dp. A null or non-string selector, an unknown selector
 * and a second argument of the wrong type all return "1", so callers cannot tell these apart from
 * a real "1". The permission branch is the only one with side effects: it may hide the root view
 * and start a permission request.
 */
package com.zalnotra.android.chameleon.expression;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.business.usp.UspManager;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.orange.OrangeConfig;

/**
 * DXDataParserAriseGenera: general-purpose data parser, the first argument selects the operation.
 */
public final class DeviceInfoExpr extends com.taobao.android.dinamicx.expression.parser.a_2 {

    /**
     * Selector names matched against the first argument in c, each with TextUtils.equals.
     */
    private final static String FUNC_RUNTIME_SESSION_ID = "getRuntimeSessionId";
    private final static String FUNC_GET_ORANGE_CONFIG = "getOrangeConfig";

    private final static String FUNC_CLICK_PERMISSION_ALERT = "clickPermissionDialog";
    /**
     * A second-argument value that sends the permission branch down the in-page banner path.
     */
    private final static String KEY_NOTIFICATION_TYPE = "notification_show";

    private final static String FUNC_GET_USP_STATUS = "getUSPStatus";
    private final static String FUNC_GET_USP_STATUS_IN_MEMORY = "getUSPStatusInMemory";

    private final static String FUNC_GET_AB_VALUE = "getABTestValue";

    private final static String FUNC_GET_SAFE_AREA_INSETS_TOP = "getSafeAreaInsetsTop";

    private final static String FUNC_GET_FORMAT_STORE_NUMBER = "getStoreFormatNumber";

    @Override
    public final Object c(Object[] args, DXRuntimeContext context) {
        a_2.n("DXDataParserAriseGenera", "operationList:" + args);
        if (args == null || args.length == 0) return null;
        a_2.n("DXDataParserAriseGenera", "evalWithArgs:" + args[0]);
        if (args[0] == null || !(args[0] instanceof String)) return "1";
        final String type = (String) args[0];
        JSONObject jsonObject = null;
        if (TextUtils.equals(FUNC_GET_USP_STATUS, type)) {
            if (args[1] == null || !(args[1] instanceof JSONObject)) return "1";
            jsonObject = (JSONObject) args[1];
            a_2.n("DXDataParserAriseGenera", "handleEvent---type:" + type + "---jsonObject:" + jsonObject);
            String key = jsonObject.getString("status_type");
            // The result depends only on the stored "uspshow" flag, which defaults to true, so "1"
            // is returned unless false was stored.
            if (new SharedPrefUtil(LazGlobal.application, "arise_compat_bussiness").getBoolean("uspshow", true)) {
                return "1";
            } else {
                return "0";
            }
        } else if (TextUtils.equals(FUNC_GET_USP_STATUS_IN_MEMORY, type)) {
            return UspManager.getUspMemoryStatus();
        } else if (TextUtils.equals(FUNC_GET_FORMAT_STORE_NUMBER, type)) {
            if (args[1] == null || !(args[1] instanceof JSONObject)) return "1";
            jsonObject = (JSONObject) args[1];
            final int wishlistCount = jsonObject.getIntValue("wishlistCount");
            try {
                // Counts below 1000 are returned as they are, and larger ones are shown in
                // thousands with one decimal: 1250 gives "1.3k" and 12000 gives "12.0k". The
                // decimal separator follows the default locale, and a missing wishlistCount reads
                // as 0, giving "0".
                if (wishlistCount < 1000) {
                    return String.valueOf(wishlistCount);
                } else {
                    return String.format("%.1fk", wishlistCount / 1000.0);
                }
            } catch (Throwable e) {
                return "0";
            }
        } else if (TextUtils.equals(FUNC_GET_AB_VALUE, type)) {
            if (args[1] == null || !(args[1] instanceof JSONObject)) return "1";
            jsonObject = (JSONObject) args[1];
            a_2.n("DXDataParserAriseGenera", "handleEvent---type:" + type + "---jsonObject:" + jsonObject);
            String abTestDomain = jsonObject.getString("ab_test_domain");
            String abTestKey = jsonObject.getString("ab_test_key");
            String defValue = jsonObject.getString("default_value");
            boolean isCache = jsonObject.getBooleanValue("is_cache");
            // Domain, key and default come from the JSON, and is_cache is false when absent. The
            // two empty strings and the final true are fixed for every call.
            return AbTestHelper.resolveAbValue(abTestDomain, abTestKey, "", "", defValue, isCache, true);
        } else if (TextUtils.equals(FUNC_CLICK_PERMISSION_ALERT, type)) {
            if (args[1] == null || !(args[1] instanceof String)) return "1";
            final String appearPage = (String) args[1];
            a_2.n("DXDataParserAriseGenera", "scene:" + appearPage);
            // The banner scene hides the root view before requesting permission, and its callback
            // only logs the outcome. The request is made only for an Activity context, but "1" is
            // returned either way.
            if (KEY_NOTIFICATION_TYPE.equals(appearPage)) {
                if (context == null) {
                    return "1";
                }
                Context ctx = context.getContext();
                if (ctx instanceof Activity) {
                    View rootView = context.getRootView();
                    a_2.n("DXDataParserAriseGenera", "notification banner rootView:" + rootView.toString());
                    rootView.setVisibility(View.GONE);
                    NotificationUtils.requestNotificationPermission((Activity) ctx, new PermissionLogCallback());
                }
                return "1";
            }
            // Any other scene name is handed to the system permission request as is.
            NotificationUtils.requestSystemNotificationPermission(context.getContext(), appearPage);
            return "1";
        } else if (TextUtils.equals(FUNC_GET_ORANGE_CONFIG, type)) {
            if (args[1] == null || !(args[1] instanceof JSONObject)) return "1";
            jsonObject = (JSONObject) args[1];
            final String groupName = jsonObject.getString("group_name");
            final String key = jsonObject.getString("key");
            final String defaultConfig = jsonObject.getString("default_config");
            final String config = OrangeConfig.getInstance().getConfig(groupName, key, defaultConfig);
            // When getConfig yields null, default_config is returned, and it is itself null if
            // absent from the JSON.
            if (config == null) {
                return defaultConfig;
            }
            return config;
        } else if (TextUtils.equals(FUNC_RUNTIME_SESSION_ID, type)) {
            String sessionId = LazGlobal.getUuidString();
            return sessionId;

        } else if (TextUtils.equals(FUNC_GET_SAFE_AREA_INSETS_TOP, type)) {
            try {
                // Every failure in this branch returns an empty string instead of the "1" used
                // elsewhere.
                if (context == null || context.getContext() == null) {
                    return "";
                }
                Context ctx = context.getContext();
                if (ctx == null) {
                    return "";
                }
                // Reads the platform status_bar_height dimension and divides by density. For
                // example, 72 px at density 3.0 gives "24.0".
                int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId <= 0) {
                    return "";
                }
                int heightPx = ctx.getResources().getDimensionPixelSize(resourceId);
                float density = ctx.getResources().getDisplayMetrics().density;
                if (density <= 0) {
                    return "";
                }
                float dp = heightPx / density;
                return String.valueOf(dp);
            } catch (Exception e) {
                return "";
            }
        }
        // Unknown selectors end here.
        return "1";
    }
}
