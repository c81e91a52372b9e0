/*
 * Holds process-wide settings as mutable public static fields, most left at the Java defaults
 * (null, false or 0) in their declarations. When the class is first initialized, the static block
 * looks up a no-argument method named init on ConfigInit by reflection and invokes it, so that
 * method runs before any field is read from outside. Any Throwable from the lookup or the call is
 * swallowed. A failed init therefore leaves every field at its declared or default value, and
 * class loading still succeeds.
 */
package com.zalnotra.core;

import com.zalnotra.android.ConfigInit;

import java.lang.reflect.Method;

public class Config {
    public static String APPLICATION_ID;
    public static boolean AUTOMATION = false;
    public static String AUTOMATION_COOKIE;
    public static String BUILD_TYPE;
    public static String CHANNEL_MIDDLE_NAME = "@arise_android_";
    public static String CONTENT_PROVIDER_AUTHORITY;
    public static byte CUT_FOLLOW_DEBUG = -1;
    public static boolean DEBUG;
    public static boolean DETECT_IDLE;
    public static int ENV_MODE = 3;
    public static boolean IS_JFY_TEST;
    public static String LAZADA_AUTOMATION_BUILD_NUMBER;
    public static String LAZADA_VCS_BUILD_BRANCH;
    public static String LAZADA_VCS_SHA_NUMBER;
    public static String MOBAPI_SERVER_URL;
    public static String MOB_API_BASE_AUTH_USER_NAME;
    public static String MOB_API_BASE_AUTH_USER_PASS;
    public static String MTL_BUILD_ID;
    public static boolean OPEN_GALILEO = false;
    public static boolean OPEN_TOUCHSDK;
    public static boolean OPEN_VPN = false;
    /**
     * The only final field, so it is a compile-time constant that is copied into the code that
     * reads it rather than looked up at run time.
     */
    public static final String SPMA = "a2a4p";
    public static String SSL_PASSWORD;
    public static boolean SHOW_APMLOG;
    public static boolean TEST_ENTRY;
    public static String UC_CORE_VERSION;
    public static boolean USE_UNTRUSTED_CERTIFICATE;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    /**
     * Fully qualified activity class names kept as plain strings, so no class is loaded just by
     * listing it here.
     */
    public static String[] ONLINE_MONITOR_LIST = {"com.zalnotra.activities.EnterActivity",
            "com.zalnotra.android.maintab.MainTabActivity"};
    public static String WEEX_APPNAME = "lazada";
    public static String WEEX_APP_GROUP = "lazada group";
    public static String WEEX_UA = "LA";
    public static String ALICE_SERVER_URL;
    public static boolean IS_OPEN_ANR_TRACK;
    public static boolean IS_OPEN_JACOCO;
    public static String UC_DKEY = "UC_DKEY_PLACEHOLDER";
    public static String UC_RKEY = "UC_RKEY_PLACEHOLDER";

    static {
        try {
            // getDeclaredMethod also finds non-public methods, and setAccessible is what lets
            // invoke reach one. Passing null as the target only works because init must be static.
            Method method = ConfigInit.class.getDeclaredMethod("init", new Class[0]);
            method.setAccessible(true);
            method.invoke(null, new Object[0]);
        } catch (Throwable th) {
        }
    }
}
