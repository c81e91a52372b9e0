/*
 * Holds the trade event id constants and a set of static helpers. One helper lazily loads and
 * parses an ANR canary switch config through the service locator's config service, and keeps it
 * for the whole process. Others test a bitmask and read or write a message tree node's session
 * data or local data, chosen by the property key's type. The ANR switch getters all go through
 * getAnrCanaryConfig, so every later call reuses the first successful parse.
 */
package com.alibaba.poplayerconsole.lib;

import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.PropertyKey;

import java.util.Map;

public class PopLayerConstants {
    /**
     * Shared by every caller. It stays null until a non-empty config string parses, so each failed
     * attempt is retried on the next call.
     */
    private static JSONObject cachedConfig;
    public static final int EVENT_CODE_80001 = 80001;
    public static final int EVENT_CODE_80003 = 80003;
    public static final int EVENT_CODE_80004 = 80004;
    public static final int EVENT_CODE_80005 = 80005;
    public static final int EVENT_CODE_80006 = 80006;
    public static final int EVENT_CODE_80007 = 80007;
    public static final int EVENT_CODE_80008 = 80008;
    public static final int EVENT_CODE_80009 = 80009;
    public static final int EVENT_CODE_80010 = 80010;
    public static final int EVENT_CODE_80011 = 80011;
    public static final int EVENT_CODE_80012 = 80012;
    public static final int EVENT_CODE_80013 = 80013;
    public static final int EVENT_CODE_80014 = 80014;
    public static final int EVENT_CODE_80015 = 80015;
    public static final int EVENT_CODE_80017 = 80017;

    // Trade event ids under the names the cart/checkout code posts them with. Each equals the
    // EVENT_CODE its subscriber is registered under (the registers name the codes by short
    // names), so a post reaches that subscriber.
    public static final int ASYNC_UPDATE = EVENT_CODE_80003;
    public static final int REQUEST_QUANTITY_CHECK = EVENT_CODE_80003;
    public static final int WISHLIST_UPDATE = EVENT_CODE_80004;
    public static final int REQUEST_ADD_TO_WISHLIST = EVENT_CODE_80004;
    public static final int MOVE_TO_WISHLIST = EVENT_CODE_80004;
    public static final int REQUEST_DELETE = EVENT_CODE_80005;
    public static final int REQUEST_SELECT = EVENT_CODE_80006;
    public static final int CHANGE_SKU = EVENT_CODE_80007;
    public static final int ACTION_ID = EVENT_CODE_80007;
    public static final int SUBMIT_ORDER = EVENT_CODE_80008;
    public static final int VOUCHER_CHANGE_EVENT = EVENT_CODE_80010;
    public static final int APPLY_VOUCHER_EVENT = EVENT_CODE_80010;
    public static final int SCROLL_BY_RATIO = EVENT_CODE_80013;
    // Events that are both subscribed and posted by these names only.
    public static final int VOUCHER_INPUT_TOUCH_EVENT = 80012;
    public static final int EDIT_DECLARATION = 80016;
    public static final int SUBMIT_ADDRESS = 80018;
    public static final int ADDRESS_FORM_EVENT = 80019;
    public static final int DX_UPDATE_CALLBACK = 80020;


    public static JSONObject getAnrCanaryConfig() {
        if (cachedConfig == null) {
            ConfigService configService = null;
            try {
                configService = ServiceLocator.getService(ConfigService.class);
            } catch (Throwable ignore1) {
                // The service locator may not be set up yet; initialize it and retry
                ServiceLocator.init(LazGlobal.application);
                // If this retry throws as well, the exception leaves the method uncaught.
                configService = ServiceLocator.getService(ConfigService.class);
            }

            if (configService != null) {
                // Fallback handed to resolveConfig. Under it, enableANRCanary2 reads false and the
                // other four switches read true.
                String defaultConfig = "{\"enableANRCanary2\":false,"
                        + "\"enableANRCanary2Diagnosis\":true,"
                        + "\"enableANRCanary2UTLog\":true,"
                        + "\"enableANRCanary2Stack\":true,"
                        + "\"enableCrashSdkAnr\":true}";
                String config = configService.resolveConfig("common_switch", "anr_canary_2_config", defaultConfig);
                if (!TextUtils.isEmpty(config)) {
                    try {
                        // A parse failure is reported below and leaves cachedConfig null.
                        cachedConfig = JSON.parseObject(config);
                        MrvLogger.logDebug("OrangeUtil", "anrCanary2Config:\n" + cachedConfig);
                    } catch (Throwable th) {
                        MrvLogger.reportException("OrangeUtil", "OrangeUtil.anrCanary2Config", th);
                    }
                }
            }
        }
        // The empty object is not cached, so a call that loads nothing returns a new empty
        // JSONObject, and the load is tried again next time.
        return cachedConfig != null ? cachedConfig : new JSONObject();
    }

    /**
     * Both flags are ignored. Since all fields are static, each call returns a fresh instance with
     * no state of its own.
     */
    public static PopLayerConstants create(boolean ios, boolean lz) {
        return new PopLayerConstants();
    }

    /**
     * True only when every bit of checkFlag is set in flags. With flags 0b0110, checkFlag 0b0010
     * masks to 0b0010, which is true, while 0b0011 also masks to 0b0010, which is false. A
     * checkFlag of 0 is always true.
     */
    public static boolean hasFlag(int flags, int checkFlag) {
        return (flags & checkFlag) == checkFlag;
    }

    /** The ANR canary config (the same as getAnrCanaryConfig). */
    public static JSONObject getOrangeConfig() {
        return getAnrCanaryConfig();
    }

    /** Whether the crash reporter catches ANRs: the crash SDK's ANR switch. */
    public static boolean isAnrCatchEnabled() {
        return isCrashSdkAnrEnabled();
    }

    public static boolean isCrashSdkAnrEnabled() {
        // fastjson's getBooleanValue gives false for a missing key, so when no config could be
        // loaded the switch reads as disabled.
        boolean isCrashSdkAnrEnabled = PopLayerConstants.getAnrCanaryConfig().getBooleanValue("enableCrashSdkAnr");
        MrvLogger.logDebug("OrangeUtil", "enableCrashSdkAnr: " + isCrashSdkAnrEnabled);
        return isCrashSdkAnrEnabled;
    }

    /**
     * Writes into the map chosen by the key's type. For a type other than 0 or 1 there is no map,
     * so the value is dropped silently.
     */
    public static void setProperty(ContentNode node, PropertyKey key, String value) {
        Map map = getDataMap(node, key.getType());
        if (map != null) {
            map.put(key.getKey(), value);
        }
    }

    /**
     * Type 0 selects the node's session data, 1 selects its local data, and any other value gives
     * null.
     */
    private static Map getDataMap(ContentNode node, int isSessionKey) {
        if (isSessionKey == 0) {
            return node.getSessionData();
        } else if (isSessionKey == 1) {
            return node.getLocalData();
        }
        return null;
    }

    public static String getStringProperty(ContentNode node, PropertyKey key) {
        // For an unknown key type the map is null here and is passed to WvUtils as is.
        return WvUtils.getStringValue(getDataMap(node, key.getType()), key.getKey());
    }

    /**
     * defVal is passed through to WvUtils as the fallback value.
     */
    public static long getLongProperty(ContentNode node, PropertyKey key, long defVal) {
        return WvUtils.getLongValue(getDataMap(node, key.getType()), key.getKey(), defVal);
    }
}
