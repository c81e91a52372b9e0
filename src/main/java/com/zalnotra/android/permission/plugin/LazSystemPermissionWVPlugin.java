/*
 * Exposes two calls to web pages through the WindVane JS bridge: one opens a system settings
 * screen for a named access type, the other reports which of a fixed set of accesses the app
 * currently holds. execute routes by action name to the two handlers. Both handlers read the
 * static permissionsMap and answer through callbackIfNotNull as success or error JSON strings.
 * Notifications take a separate path through NoticationUtils in both handlers, because their map
 * entry holds a settings action rather than a permission.
 */
package com.zalnotra.android.permission.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.msg.utils.NoticationUtils;

import java.util.HashMap;
import java.util.Map;

@WxWvComponent(bundleName = "lazandroid_permissionsdk", key = "LAWVSystemSet")
public class LazSystemPermissionWVPlugin extends WVApiPlugin {
    private static final String TAG = "LazSystemPermissionWVPlugin";

    private static final String ACTION_NAVIGATE = "jumpToSystemSettingPage";
    private static final String ACTION_QUERY = "querySystemSettingStatus";

    private static final String KEY_LOC = "location";
    private static final String KEY_MIC = "microphone";
    private static final String KEY_CAM = "camera";
    private static final String KEY_PHOTO = "photoalbum";
    private static final String KEY_CONTACTS = "contacts";
    private static final String KEY_NOTIFY = "notify";

    private static final String PARAM_ACCESS_NAME = "accessName";
    private static final String PARAM_ACCESS_TYPE = "accessType";
    private static final String PARAM_ACCESS_RESULT = "accessResult";

    /**
     * Maps each bridge access name to the Android permission it is checked against. The key set
     * also decides which names the navigate call accepts and which keys the query reply holds.
     */
    private static final Map<String, String> permissionsMap = new HashMap<>();

    static {
        permissionsMap.put(KEY_LOC, "android.permission.ACCESS_FINE_LOCATION");
        permissionsMap.put(KEY_MIC, "android.permission.RECORD_AUDIO");
        permissionsMap.put(KEY_CAM, "android.permission.CAMERA");
        permissionsMap.put(KEY_PHOTO, "android.permission.READ_EXTERNAL_STORAGE");
        permissionsMap.put(KEY_CONTACTS, "android.permission.READ_CONTACTS");
        // Notifications are not a runtime permission; they are checked and opened through the notification helper
        permissionsMap.put(KEY_NOTIFY, "android.settings.APP_NOTIFICATION_SETTINGS");
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning true marks the action as handled. The answer itself goes back through the
        // callback context, not through the return value.
        if (TextUtils.equals(ACTION_NAVIGATE, action)) {
            gotoSystemPermissionSetting(params, callbackContext);
            return true;
        }

        if (TextUtils.equals(ACTION_QUERY, action)) {
            querySystemPermissionSetting(params, callbackContext);
            return true;
        }

        PlatformInfoProvider.logMessage("invalid action: ", action, TAG);
        return false;
    }

    /**
     * Expects params like {"accessType":{"accessName":"camera"}}. Each missing level gets its own
     * error message, so the page can tell which part was wrong.
     */
    private void gotoSystemPermissionSetting(String params, WVCallBackContext callbackContext) {
        String result;
        if (TextUtils.isEmpty(params)) {
            result = "{\"result\":\"params is empty\"}";
            AppLogger.warn(TAG, "params is empty.");
            callbackIfNotNull(callbackContext, false, result);
            return;
        }
        try {
            // Malformed JSON throws here and lands in the catch below. Input that parses to no
            // object is handled by the next check.
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject == null) {
                result = "{\"result\":\"invalid json params\"}";
                AppLogger.warn(TAG, "invalid json params.");
                callbackIfNotNull(callbackContext, false, result);
                return;
            }
            JSONObject accessTypeObject = jsonObject.getJSONObject(PARAM_ACCESS_TYPE);
            if (accessTypeObject == null) {
                result = "{\"result\":\"accessType is invalid\"}";
                AppLogger.warn(TAG, "no value for:accessType");
                callbackIfNotNull(callbackContext, false, result);
                return;
            }
            String accessName = accessTypeObject.getString(PARAM_ACCESS_NAME);
            if (accessName == null) {

                result = "{\"result\":\"accessName is invalid\"}";
                AppLogger.warn(TAG, "no value for:accessName");
                callbackIfNotNull(callbackContext, false, result);
                return;
            }
            // Only names present in the map open anything. Every name except notify, camera for
            // example, opens the same app-details page rather than a screen specific to that
            // permission.
            if (permissionsMap.containsKey(accessName)) {
                if (TextUtils.equals(accessName, KEY_NOTIFY)) {
                    NoticationUtils.openNotificationSetting(mContext);

                } else {
                    startPermissionActivity();
                }
                result = "{\"result\":\"HY_SUCCESS\"}";
                callbackIfNotNull(callbackContext, true, result);

            }
        } catch (Exception e) {
            // A failed parse, a settings screen that cannot be started, or any other failure
            // reports an error to the page instead of escaping to the bridge.
            ReviewUtils.logError("Exception: ", e, TAG);
            result = "{\"result\":\"gotoSystemPermissionSetting exception\"}";
            callbackIfNotNull(callbackContext, false, result);
        }
    }

    /**
     * params is not read, and the reply covers every map entry. With everything granted but GPS
     * off it looks like
     * {"accessResult":{"location":true,...,"notify":true,"system_location":false}}. Key order
     * follows HashMap iteration, which is unspecified.
     */
    private void querySystemPermissionSetting(String params, WVCallBackContext callbackContext) {
        try {
            JSONObject messageJo = new JSONObject();
            for (Map.Entry<String, String> entry : permissionsMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                boolean check = false;
                // The notify entry holds a settings action, not a permission, so it must not go to
                // checkPermission and is read through the notification helper instead.
                if (TextUtils.equals(key, KEY_NOTIFY)) {
                    check = NoticationUtils.isNotificationEnabled(mContext);

                } else {
                    check = checkPermission(entry.getValue());

                }
                messageJo.put(key, check);
            }
            // Runs in its own try, so a missing location service only drops the system_location
            // key instead of failing the whole query. This reports whether the device-wide GPS
            // provider is on, apart from the app's location permission.
            try {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                messageJo.put("system_location", isGpsProviderEnabled);
            } catch (Throwable e) {
                AppLogger.error(TAG, "Exception: " + e);
            }

            JSONObject resultJo = new JSONObject();
            resultJo.put(PARAM_ACCESS_RESULT, messageJo);
            callbackIfNotNull(callbackContext, true, JSON.toJSONString(resultJo));
        } catch (Exception e) {
            ReviewUtils.logError("Exception: ", e, TAG);
            String result = "{\"result\":\"querySystemPermissionSetting exception\"}";
            callbackIfNotNull(callbackContext, false, result);
        }
    }

    /**
     * With a null callback nothing is sent, so handlers can call this without checking first.
     */
    private void callbackIfNotNull(WVCallBackContext callbackContext, boolean isSuccess, String params) {
        if (callbackContext != null) {
            if (isSuccess) {
                callbackContext.success(params);
            } else {
                callbackContext.error(params);
            }
        }
    }

    /**
     * checkCallingOrSelfPermission also counts a permission held by the calling process during
     * IPC. A null context or an empty name reports false instead of throwing.
     */
    private boolean checkPermission(String permission) {
        if (mContext == null) {
            AppLogger.error(TAG, "mContext is null");
            return false;
        }

        if (!TextUtils.isEmpty(permission)) {
            return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            AppLogger.error(TAG, "permission is null");
            return false;
        }
    }

    private void startPermissionActivity() {
        if (mContext == null) {
            return;
        }
        // Opens the system app-details screen for this package, where the user can change its
        // permissions. With no context nothing happens, and the caller still reports success.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }

}
