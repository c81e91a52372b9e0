/*
 * Answers environment questions through static methods and keeps no state except a weak reference
 * to the front activity. The application and context come from LazGlobal.application, foreground
 * status from LifecycleManager and the device id from EnvInstance. The front activity is known
 * only after setCurrentActivity is called and until clearCurrentActivity runs. The string helpers
 * depend on nothing else in the class.
 */
package com.zalnotra.aios.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The app environment as the search and message modules see it: the Application, the activity
 * in front, whether the app is in the foreground and on Wi-Fi, and small string helpers (JSON
 * maps, URL kinds, MD5).
 */
public final class AppEnvironment {
    /**
     * getInstance returns this object, but every method is static, so it carries no data of its
     * own.
     */
    private static final AppEnvironment INSTANCE = new AppEnvironment();
    /**
     * A weak reference lets a destroyed activity be garbage-collected even if clearCurrentActivity
     * is never called.
     */
    private static WeakReference<Activity> currentActivity;

    public AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return LazGlobal.application;
    }

    public static Context getAppContext() {
        // Null until LazGlobal.application has been set.
        Application app = LazGlobal.application;
        return app == null ? null : app.getApplicationContext();
    }

    public static void setCurrentActivity(Activity activity) {
        // Passing null clears the reference, just as clearCurrentActivity does.
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        // The field is copied to a local once, so a clear on another thread between the null check
        // and get() cannot cause a NullPointerException.
        WeakReference<Activity> ref = currentActivity;
        return ref == null ? null : ref.get();
    }

    public static void clearCurrentActivity() {
        currentActivity = null;
    }

    public static boolean hasActiveActivity() {
        Activity a = getCurrentActivity();
        // Counts as inactive if nothing was set, the activity was collected, or it is finishing.
        return a != null && !a.isFinishing();
    }

    /** True while an activity of the app is started (the app's lifecycle count, LifecycleManager). */
    public static boolean isInForeground() {
        return com.zalnotra.android.lifecycle.LifecycleManager.getInstance().isInForeground();
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, such as in airplane mode, the answer is false.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        // Can be null when the network disconnects between the two calls, which also gives false.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** A JSON object string as a map (empty for an empty or invalid string). */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> parseToMap(String json) {
        Map<String, V> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Each value keeps its fastjson type, such as JSONObject, JSONArray or Integer. The
            // cast to V is unchecked, so a mismatch fails later where the caller uses the value.
            JSONObject obj = JSON.parseObject(json);
            if (obj != null) {
                for (Map.Entry<String, Object> e : obj.entrySet()) {
                    map.put(e.getKey(), (V) e.getValue());
                }
            }
        } catch (RuntimeException e) {
            // an invalid string gives the empty map
        }
        return map;
    }

    public static <V> Map<String, V> parseMap(String json) {
        return parseToMap(json);
    }

    public static boolean isHttpUrl(String url) {
        // A scheme-relative URL such as //host/path counts as http.
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//"));
    }

    public static boolean isRtmpUrl(String url) {
        return url != null && url.startsWith("rtmp://");
    }

    public static boolean isLocalFilePath(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file://"));
    }

    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // %02x pads each byte to two lowercase hex digits, and a negative byte such as -1
                // prints as ff, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The device id of the app (see EnvInstance). */
    public static String getDeviceId() {
        return com.zalnotra.android.EnvInstance.getLazadaDeviceId();
    }
}
