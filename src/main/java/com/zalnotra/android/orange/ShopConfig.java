/*
 * Decides whether the shop red dot is shown for the current country, from a JSON switch in an
 * Orange namespace. Both the raw config and the decision are cached in static fields for the
 * process. The config comes from Orange first and from default shared preferences second. The
 * first lookup also registers a listener that copies the next Orange update into those
 * preferences. A follow-tip period is read from Orange as an integer.
 */
package com.zalnotra.android.orange;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import org.json.JSONObject;

public class ShopConfig {
    private static String redDotConfigCache;
    private static Boolean redDotEnabledCache;

    private static String loadRedDotConfig() {
        if (redDotConfigCache != null) {
            LogMessageHelper.appendAndLog(new StringBuilder().append("getRedDotSwitch from memory:"), redDotConfigCache, "ShopConfig");
            return redDotConfigCache;
        }

        // Setting the cache to a non-null value first means every later call returns from the
        // cache branch and never registers the listener again.
        redDotConfigCache = "";

        // 第一次获取 redDotSwitch 时注册监听
        OrangeConfig.getInstance().registerListener(new String[]{"lazada_shop"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                if (TextUtils.equals("lazada_shop", namespace)) {
                    // 获取到配置之后 unregister
                    OrangeConfig.getInstance().unregisterListener(new String[]{"lazada_shop"}, this);

                    String redDotConfig = OrangeConfig.getInstance().getConfig("lazada_shop", "redDotSwitch", "");
                    a_2.c("ShopConfig", "getRedDotSwitch update to sp:" + redDotConfig);
                    setSharedPreferences("lazada_shop/redDotSwitch", redDotConfig);
                }
            }
        }, true);

        // A non-empty Orange value wins; otherwise preferences are read, and even an empty result
        // there is cached, so later calls return empty without reading again.
        redDotConfigCache = OrangeConfig.getInstance().getConfig("lazada_shop", "redDotSwitch", "");
        if (!TextUtils.isEmpty(redDotConfigCache)) {
            LogMessageHelper.appendAndLog(new StringBuilder().append("getRedDotSwitch from orange:"), redDotConfigCache, "ShopConfig");
            return redDotConfigCache;
        }

        String spConfig = "";
        try {
            spConfig = PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).getString("lazada_shop/redDotSwitch", "");
        } catch (Throwable ignore) {
        }
        redDotConfigCache = spConfig;

        if (TextUtils.isEmpty(redDotConfigCache)) {
            return redDotConfigCache;
        }

        LogMessageHelper.appendAndLog(new StringBuilder().append("getRedDotSwitch from sp:"), redDotConfigCache, "ShopConfig");
        return redDotConfigCache;
    }

    public static boolean isRedDotEnabled() {
        if (redDotEnabledCache != null) {
            return redDotEnabledCache;
        }

        // The flag starts as true, so an empty config, an empty country code or any parse failure
        // leaves the red dot enabled.
        redDotEnabledCache = true;
        try {
            String data = loadRedDotConfig();
            if (TextUtils.isEmpty(data)) {
                return redDotEnabledCache;
            }

            String country = getCountryCode();
            if (TextUtils.isEmpty(country)) {
                return redDotEnabledCache;
            }

            JSONObject jsonObject = new JSONObject(data);
            // The value is looked up by the lower-cased country code: {"sg":"1"} in an sg
            // environment gives true, "0" or "false" give false, and a missing key throws and
            // keeps true.
            Object object = jsonObject.getString(country);
            // 过滤类型
            if (object instanceof Boolean) {
                redDotEnabledCache = (boolean) object;
            } else if (object instanceof Integer) {
                redDotEnabledCache = ((int) object) == 1;
            } else if (object instanceof String) {
                redDotEnabledCache = "true".equalsIgnoreCase((String) object) || "1".equalsIgnoreCase((String) object);
            }
        } catch (Throwable ignore) {
        }

        return redDotEnabledCache;
    }

    public static String getCountryCode() {
        try {
            return I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
        } catch (Throwable ignore) {
        }

        return "";
    }

    public static int getFollowTipsPeriod() {
        int followTipsPeriod = 0;

        try {
            // A missing key gives "0" and so 0; a non-numeric value throws NumberFormatException,
            // which is caught and also leaves 0.
            followTipsPeriod = Integer.valueOf(OrangeConfig.getInstance().getConfig("lazada_shop", "followTipPeriod", "0"));
        } catch (Exception e) {
        }

        return followTipsPeriod;
    }

    /**
     * Any failure while writing is swallowed, and apply writes asynchronously.
     */
    public static void setSharedPreferences(String key, String value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(LazGlobal.application)
                    .edit()
                    .putString(key, value)
                    .apply();
        } catch (Throwable ignore) {
        }
    }
}
