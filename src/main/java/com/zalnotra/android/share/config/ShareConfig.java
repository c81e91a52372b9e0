/*
 * Reads the share SDK's remote settings from OrangeConfig under one namespace and turns them into
 * decisions: a per-country default platform, a one-click share mode, short-link and web-page
 * permissions, and an overall enable check. Country-keyed settings are JSON objects, which
 * getValueForCountry resolves against the current environment country. List settings are
 * comma-separated strings, checked by pathContainsAny or matchesAny. The settings methods are
 * static and read the config on every call, so nothing is cached, and most read failures are
 * caught and mapped to a fallback value.
 */
package com.zalnotra.android.share.config;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.v_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.share.utils.CommonUtils;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class ShareConfig {

    /**
     * Lazily built holder; the settings methods are all static, so the instance carries no state
     * of its own.
     */
    private static ShareConfig instance;

    public static String configNamespace = "lazandroid_share_sdk_config";

    private ShareConfig() {}

    public static ShareConfig getInstance() {
        // The unsynchronized test skips the lock once the instance exists, and the second test
        // inside the lock stops two threads that both passed the first from each building one.
        if (instance == null) {
            synchronized (ShareConfig.class) {
                if (instance == null) {
                    instance = new ShareConfig();
                }
            }
        }
        return instance;
    }

    public static String getDefaultSharePlatform() {
        String content = "";
        try {
            // The fallback maps lower-case country codes to platform ids; for example, country
            // "vn" yields "messenger", and a country missing from the map yields "".
            String countryConfig = OrangeConfig.getInstance().getConfig(configNamespace,
                    "defaultSharePlatform",
                    "{\"id\":\"whatsapp\",\"my\":\"whatsapp\",\"sg\":\"whatsapp\",\"vn\":\"messenger\",\"ph\":\"messenger\",\"th\":\"line\"}");

            a_2.c("TASK_SDK_ORANGE", "defaultShare:" + countryConfig);
            content = getValueForCountry(countryConfig);
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("defaultShare: Exception= "), "TASK_SDK_ORANGE");
        }
        return content;
    }

    /**
     * 一键分享配置
     */
    @NonNull
    public static String getOneClickShareMode(){
        //orange 配置参数
        String abtest_key = OrangeConfig.getInstance().getConfig(configNamespace,"oneclick_share_abtest_module_0110","");

        // With no A/B test key configured, the mode comes from the per-country JSON in
        // oneclick_share_enable; its fallback "change" is not a JSON object, so getValueForCountry
        // fails to parse it and returns "".
        if(TextUtils.isEmpty(abtest_key)){
            String orange_key = OrangeConfig.getInstance().getConfig(configNamespace,"oneclick_share_enable","change");
            return getValueForCountry(orange_key);
        }

        String mBucketId = "LAZADA_SG";
        try{
            // The bucket id is built from the upper-cased country code, e.g. "vn" gives
            // "LAZADA_VN"; any failure while reading the country keeps "LAZADA_SG".
            String mCountryCode = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toUpperCase();
            if(!TextUtils.isEmpty(mCountryCode)){
                mBucketId = "LAZADA_" + mCountryCode;
            }
        } catch (Throwable throwable){
            mBucketId = "LAZADA_SG";
        }
        VariationSet variationSet = UTABTest.activate(mBucketId,abtest_key);

        // Missing experiment data or a missing "mode" variation both fall back to "change", while
        // a variation that exists but has no value yields "".
        if(variationSet == null){
            return "change";
        }
        Variation variation = variationSet.getVariation("mode");
        if(variation ==null){
            return "change";
        }
        String mode = variation.getValueAsString("");

        return mode;
    }

    public static boolean isShortLinkEnabled() {
        try {
            String mSwitch = OrangeConfig.getInstance().getConfig(configNamespace, "shortLink", "1");
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---switch  = " + mSwitch);
            // Only the exact string "1" enables short links; the key defaults to "1" when unset,
            // and a read error turns the feature off.
            if (("1").equals(mSwitch)) {
                return true;
            }
        } catch (Exception e) {
            ReviewUtils.logError("SHARE_SDK_CONFIG---mSwitch  Exception= ", e, "TASK_SDK_ORANGE");
        }
        return false;
    }

    @NonNull
    private static String getValueForCountry(String shareConfig) {
        String content = "";
        try {
            if (TextUtils.isEmpty(shareConfig)) {
                return content;
            }
            // Parse failures land in the outer catch, which leaves content empty, so callers
            // always get a non-null string.
            JSONObject jsonObject = JSON.parseObject(shareConfig);
            if (jsonObject == null) {
                return content;
            }
            String countryCode = "";
            try {
                countryCode = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode()
                        .toLowerCase();
            } catch (Throwable ignored) {

            }
            String value;
            value = jsonObject.getString(countryCode);
            if (value != null) {
                content = value;
            }
        } catch (Throwable e) {
        }
        return content;
    }

    /**
     * A link passes only if its path contains at least one whitelist entry and no blacklist entry;
     * with no whitelist configured, nothing passes. For example, whitelist "products,shop" with
     * blacklist "checkout" allows a path "/shop/item" but rejects "/shop/checkout".
     */
    public static boolean isWebPageAllowed(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }

        String[] whitelist = null;
        try {
            String config = OrangeConfig.getInstance().getConfig(configNamespace, "webPageWhitelist", null);
            if (!CommonUtils.isEmpty(config)) {
                // Entries are not trimmed, so a space after a comma becomes part of the pattern.
                whitelist = config.split(",");
            }
        } catch (Exception ignored) {

        }
        //whitelist may be empty
        boolean isInWhitelist = pathContainsAny(link, whitelist);

        String[] blacklist = null;
        try {
            String config = OrangeConfig.getInstance().getConfig(configNamespace, "webPageBlacklist", null);
            if (!CommonUtils.isEmpty(config)) {
                blacklist = config.split(",");
            }
        } catch (Exception ignored) {

        }
        return isInWhitelist && !pathContainsAny(link, blacklist);
    }

    private static boolean pathContainsAny(String link, String[] patterns) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            // Only the URI path is tested, so patterns never match the host or query; a null path
            // or a missing pattern list gives false.
            Uri uri = Uri.parse(link);
            String path = uri.getPath();
            if (!CommonUtils.isEmpty(patterns)) {
                for (String pattern : patterns) {
                    if (path != null && path.contains(pattern)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Checks run in a fixed order, and the first decisive one wins: the switch, the whitelist and
     * blacklist, a bucket definition, then exclusions by API level, brand and model. Reaching the
     * end means sharing is enabled.
     */
    public static boolean isSharingEnabled() {
        /* logs debug start */
        Map<String, String> configMap = OrangeConfig.getInstance().getConfigs(configNamespace);
        if (configMap != null) {
            for (String key : configMap.keySet()) {
                a_2.x("TASK_SDK_ORANGE", "get OrangeConfig---- " + key + " = " + configMap.get(key));
            }
        }
        /* logs debug end */

        boolean enabled;
        // switch
        String mSwitch;
        try {
            mSwitch = OrangeConfig.getInstance().getConfig(configNamespace, "switch", "1");
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---switch  = " + mSwitch);
            // Only "1" counts as on, and the default "1" keeps sharing on when the key is unset; a
            // read failure turns it off before any later check runs.
            enabled = ("1").equals(mSwitch);
        } catch (Exception e) {
            ReviewUtils.logError("SHARE_SDK_CONFIG---mSwitch  Exception= ", e, "TASK_SDK_ORANGE");
            enabled = false;
        }
        if (!enabled) {
            return false;
        }
        // whitelist
        try {
            String whiteListStr = OrangeConfig.getInstance()
                    .getConfig(configNamespace, "whiteList", "");
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---whiteList  = " + whiteListStr);
            if (!TextUtils.isEmpty(whiteListStr)) {
                String userId = null;
                String[] whiteList = whiteListStr.split(",");
                if (matchesAny(userId, whiteList)) {
                    return true;
                }
            }
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("SHARE_SDK_CONFIG---whiteList  Exception= "), "TASK_SDK_ORANGE");
        }
        // blacklist
        try {
            String blackListStr = OrangeConfig.getInstance()
                    .getConfig(configNamespace, "blackList", "");
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---blackList  = " + blackListStr);
            if (!TextUtils.isEmpty(blackListStr)) {
                String userId = null;
                String[] blackList = blackListStr.split(",");
                if (matchesAny(userId, blackList)) {
                    return false;
                }
            }
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("SHARE_SDK_CONFIG---blackList  Exception= "), "TASK_SDK_ORANGE");
        }
        // bucket
        try {
            String bucketDefinition = OrangeConfig.getInstance()
                    .getConfig(configNamespace, "bucketDefinition", "");
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---bucketDefinition  = " + bucketDefinition);
            if (!TextUtils.isEmpty(bucketDefinition)) {
                // a definition with fewer than three entries throws and is ignored
                String[] ss = bucketDefinition.split(",");
                String firstPart = ss[0];
                String secondPart = ss[1];
                String thirdPart = ss[2];
                String userId = null;
                if (!TextUtils.isEmpty(userId)) {
                    throw new NullPointerException();
                }
                // A bucket definition with at least three comma-separated entries makes this
                // method return false, skipping the device exclusion checks below.
                return false;
            }
        } catch (Exception e) {
            ReviewUtils.logError("SHARE_SDK_CONFIG---bucketDefinition  Exception= ", e, "TASK_SDK_ORANGE");
        }

        // api level
        try {
            String excludeApiLevelListStr = OrangeConfig.getInstance()
                    .getConfig(configNamespace, "excludeApiLevelList", "");
            a_2.c("TASK_SDK_ORANGE",
                    "SHARE_SDK_CONFIG---excludeApiLevelList = " + excludeApiLevelListStr);
            if (!TextUtils.isEmpty(excludeApiLevelListStr)) {
                String[] excludeApiLevelList = excludeApiLevelListStr.split(",");
                // The API level is compared as text, so an entry "29" excludes devices whose
                // SDK_INT is 29.
                String apiLevel = android.os.Build.VERSION.SDK_INT + "";
                if (matchesAny(apiLevel, excludeApiLevelList)) {
                    return false;
                }
            }
        } catch (Exception e) {
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---excludeApiLevelList  Exception= " + e);
        }

        // brand
        String excludeBrandListStr = OrangeConfig.getInstance()
                .getConfig(configNamespace, "excludeBrandList", "");
        try {
            a_2.c("TASK_SDK_ORANGE",
                    "SHARE_SDK_CONFIG---excludeBrandList = " + excludeBrandListStr);
            if (!TextUtils.isEmpty(excludeBrandListStr)) {
                String[] excludeBrandList = excludeBrandListStr.split(",");
                // Brand and model entries match case-insensitively after trimming, e.g. " samsung"
                // in the list excludes a device whose brand is "Samsung".
                String brand = android.os.Build.BRAND;
                if (matchesAny(brand, excludeBrandList)) {
                    return false;
                }
            }
        } catch (Exception e) {
            ReviewUtils.logError("SHARE_SDK_CONFIG---excludeBrandList  Exception= ", e, "TASK_SDK_ORANGE");
        }

        // device/model
        try {
            String excludeDeviceListStr = OrangeConfig.getInstance()
                    .getConfig(configNamespace, "excludeDeviceList", "");
            a_2.c("TASK_SDK_ORANGE",
                    "SHARE_SDK_CONFIG---excludeDeviceList = " + excludeDeviceListStr);
            if (!TextUtils.isEmpty(excludeDeviceListStr)) {
                String[] excludeDeviceList = excludeDeviceListStr.split(",");
                String model = android.os.Build.MODEL;
                if (matchesAny(model, excludeDeviceList)) {
                    return false;
                }
            }
        } catch (Exception e) {
            a_2.c("TASK_SDK_ORANGE", "SHARE_SDK_CONFIG---excludeDeviceList  Exception= " + e);
        }

        return true;
    }

    /**
     * Returns true on the first entry that, once trimmed, equals id ignoring case; a null list
     * would throw, which the callers here avoid by passing only the result of splitting a
     * non-empty string.
     */
    private static boolean matchesAny(String id, String[] whiteOrBlackList) {
        for (String s : whiteOrBlackList) {
            String str = s.trim();
            if (id == null ? str == null : id.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }
}
