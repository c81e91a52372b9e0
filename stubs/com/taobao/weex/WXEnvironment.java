// Stand-in for Weex's WXEnvironment: the custom options given to JS, debug flags, and the
// application (the one AliWeex was initialized with). JsFrameworkInit stays false: there is no
// JS framework here.
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.aliweex.AliWeex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static volatile boolean JsFrameworkInit = false;
    public static boolean sDebugMode = false;
    public static boolean sDebugServerConnectable = false;
    public static String sRemoteDebugProxyUrl = "";

    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();

    public static synchronized void addCustomOptions(String key, String value) {
        if (key != null) {
            CUSTOM_OPTIONS.put(key, value);
        }
    }

    public static synchronized Map<String, String> getCustomOptions() {
        return Collections.unmodifiableMap(new HashMap<>(CUSTOM_OPTIONS));
    }

    public static Application getApplication() {
        return AliWeex.getInstance().getApplication();
    }

    public static boolean isApkDebugable() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
