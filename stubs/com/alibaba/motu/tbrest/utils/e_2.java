// Stand-in for com.alibaba.motu.tbrest.utils.e_2 of the crash/REST report SDK. Its members mirror TbrestHelper
// (k=byteArrayToBase64Url, l=getApplication2, m=getOrangeConfig, o=getInstance, q=getAccessKey, r=getAccessToken,
// s=getTtid, u=invokePopLayer, v=isDebug, x=isIqooV21Device, y=triggerInit, z=triggerStart); a stub cannot reach the
// message SDK's environment provider at compile time, so the environment values answer "none"; l reaches
// getApplication2 by name.
package com.alibaba.motu.tbrest.utils;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

public class e_2 {

    private static e_2 instance;

    public e_2() {
    }

    /** The shared instance. */
    public static synchronized e_2 o() {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    /** Encodes bytes as URL-safe Base64 without padding or line breaks. */
    public static String k(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * The Application that the message SDK was handed (TbrestHelper.getApplication2, reached by name
     * because stubs/ compiles before the project), else the running one as the Android runtime reports
     * it.
     */
    public static Application l() {
        try {
            Object given = Class.forName("com.alibaba.motu.tbrest.utils.TbrestHelper").getMethod("getApplication2").invoke(null);
            if (given != null) {
                return (Application) given;
            }
        } catch (Throwable e) {
            // before the project's classes are there: the runtime's answer below
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A message switch; no remote config is here, so the default answers. */
    public static String m(String key, String defaultValue) {
        return defaultValue;
    }

    /** The MTOP access key; no environment provider is reachable from here. */
    public static String q() {
        return null;
    }

    /** The MTOP access token; no environment provider is reachable from here. */
    public static String r() {
        return null;
    }

    /** The ttid that requests carry; no environment provider is reachable from here. */
    public static String s() {
        return null;
    }

    /** Asks the pop layer to show the configuration in params; no pop layer runs here. */
    public static void u(Activity activity, String params) {
        android.util.Log.i("tbrest", "pop layer not available, ignored: " + params);
    }

    /** Whether the message SDK runs in debug mode. */
    public static boolean v() {
        return false;
    }

    /** Whether this device needs the idle-time layout workaround (one vendor model). */
    public static boolean x() {
        return false;
    }

    /** Starts the environment provider; none is here. */
    public static boolean y() {
        return false;
    }

    /** The page size for session and message lists: 15 while no environment provider is started. */
    public static int z() {
        return 15;
    }
}
