/*
 * Decides from remote config whether the splash screen may show, and also supplies the material
 * sync interval and the offline material ids; every value is read through getConfig from
 * OrangeConfigHelper. isSplashEnabled runs its checks in a fixed order and stops at the first
 * decisive one. A match on the device allow list returns true at once. The cold or hot boot
 * switch, the block list, the hash bucket, and the API level, brand and model lists can each
 * return false. Most checks catch their own exceptions and fall back to the value that lets the
 * splash through. getOfflineMaterialIds keeps the last non-empty id list in a static field.
 */
package com.zalnotra.android.splash.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.NExpManager;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import java.util.HashMap;

public final class SplashOrangeConfig extends OrangeConfigHelper {
    private static final String TAG = "SPLASH_ORANGE";
    /**
     * Last parsed OfflineMaterials value; it stays null until a non-empty value has been read, and
     * it is returned unchanged when the config is empty or reading fails.
     */
    private static String[] offlineMaterialIds;

    public static boolean isSplashEnabled(String countryCode, boolean isColdStart, boolean isForceUpdate) {
        // The namespace is chosen from isForceUpdate and set before the first getConfig call
        // below.
        setNamespace(getNamespace(isForceUpdate));
        //1.checkAllowList
        boolean isWhite = false;
        try {
            String whiteList = getConfig("whiteList", "", isForceUpdate); // 设备 utdid 白名单
            a_2.c(TAG, "---whiteList  = " + whiteList);
            if (!TextUtils.isEmpty(whiteList)) {
                String[] arr = whiteList.split(",");
                String appKey = "";
                try {
                    appKey = UTDevice.getUtdid(LazGlobal.application);
                } catch (Exception e) {
                }
                // A device whose utdid matches an entry skips every later check, including the
                // cold and hot boot switches.
                isWhite = containsIgnoreCase(appKey, arr);
                if (isWhite) {
                    return true;
                }
            }
        } catch (Exception e) {
            a_2.c(TAG, "---whiteList  Exception= " + e);
        }

        //2. check coldBoot switch
        if (isColdStart) {
            boolean mSwitch = true;
            try {
                String coldBootSwitch = getConfig("ColdBootSwitch", "1", isForceUpdate); //  1 开启 / 0 不开启
                String coldBootCountrySwitch = getConfig("ColdBootSwitch_" + countryCode, "1", isForceUpdate);
                a_2.c(TAG, "---getColdBootMainSwitch  = " + coldBootSwitch + " countryCode: " + countryCode + " countrySwitch: " + coldBootCountrySwitch);
                // Both the global key and the per-country key must equal "1", and each is read
                // with default "1". For example, with countryCode "SG" and ColdBootSwitch_SG set
                // to "0", the splash is off for that country only. An exception leaves mSwitch
                // true.
                mSwitch = "1".equals(coldBootSwitch) && "1".equals(coldBootCountrySwitch);
            } catch (Exception e) {
                ReviewUtils.logError("---mSwitch  Exception= ", e, TAG);
            }
            if (!mSwitch) {
                return false;
            }
        }

        //2. check hotBoot switch
        if (!isColdStart) {
            boolean mHotSwitch = true;
            try {
                String getHotBootSwitch = getConfig("HotBootSwitch", "1", isForceUpdate); //  1 开启 / 0 不开启
                String hotBootCountrySwitch = getConfig("HotBootSwitch_" + countryCode, "1", isForceUpdate);
                a_2.c(TAG, "---getHotBootMainSwitch  = " + getHotBootSwitch
                        + " countrySwitch: " + hotBootCountrySwitch + " countryCode: " + countryCode);
                // Same rule as the cold path, applied to HotBootSwitch and its per-country key;
                // exactly one of the two boot checks runs per call.
                mHotSwitch = "1".equals(getHotBootSwitch) && "1".equals(hotBootCountrySwitch);
            } catch (Exception e) {
                ReviewUtils.logError("---getHotBootMainSwitch  Exception= ", e, TAG);
            }
            if (!mHotSwitch) {
                return false;
            }
        }

        boolean isBlack = false;
        //3.check blacklist
        try {
            String blacklist = getConfig("blackList", "", isForceUpdate); // 设备 utdid, 逗号分割
            a_2.c(TAG, "---blackList  = " + blacklist);
            if (!TextUtils.isEmpty(blacklist)) {
                String[] arr = blacklist.split(",");
                String appKey = "";
                try {
                    appKey = UTDevice.getUtdid(LazGlobal.application);
                } catch (Exception e) {
                }
                isBlack = containsIgnoreCase(appKey, arr);
                if (isBlack) {
                    return false;
                }
            }
            // This report is reached when the block list is empty or lacks the utdid, so it is
            // sent on the path where the check lets the splash continue; it carries
            // SplashPrefHelper.getLastShowSplashId() under the lastSplashShowTime key.
            HashMap<String, String> blackListTrackMap = new HashMap<>();
            blackListTrackMap.put("lastSplashShowTime", String.valueOf(SplashPrefHelper.getLastShowSplashId()));
            NExpManager.getInstance().reportWithTransformer("splash", "NoShowSplashInPageBlackList", blackListTrackMap);
        } catch (Exception e) {
            a_2.c(TAG, "---blackList  Exception= " + e);
        }

        //4.check Bucket Definition
        boolean isInBucket = true;
        try {
            String bucketDefinition = getConfig("bucketDefinition", "", isForceUpdate); // 格式 {base},{min},{max}
            a_2.c(TAG, "---bucketDefinition  = " + bucketDefinition);
            if (!TextUtils.isEmpty(bucketDefinition)) {
                String[] buckets = bucketDefinition.split(",");
                String appKey = "";
                try {
                    appKey = UTDevice.getUtdid(LazGlobal.application);
                } catch (Exception e) {
                }
                // A definition with fewer than three parts, a non-numeric part or a zero base
                // throws inside this try, and the catch leaves isInBucket true.
                String base = buckets[0];
                String min = buckets[1];
                String max = buckets[2];
                if (!TextUtils.isEmpty(appKey)) {
                    // The hash is widened to long before negation, so even Integer.MIN_VALUE turns
                    // positive. Example: definition "100,0,19" and hash -1234567 give 1234567 %
                    // 100 = 67, which lies outside 0..19, so the splash is off.
                    long bucketIndex = appKey.hashCode();
                    if (bucketIndex < 0) {
                        bucketIndex = -bucketIndex;
                    }
                    long baseBucketId = Long.parseLong(base.trim());
                    long minBucketId = Long.parseLong(min.trim());
                    long maxBucketId = Long.parseLong(max.trim());

                    long nowBucketId = bucketIndex % baseBucketId;

                    isInBucket = nowBucketId >= minBucketId && nowBucketId <= maxBucketId;
                } else {
                    // without a device id the device is treated as outside the bucket
                    isInBucket = false;
                }
            }
        } catch (Exception e) {
            ReviewUtils.logError("---bucketDefinition  Exception= ", e, TAG);
        }
        if (!isInBucket) {
            return false;
        }

        //5. excludeApiLevelList
        boolean isExist = false;
        try {
            String excludeApiLevelList = getConfig("excludeApiLevelList", "", isForceUpdate);
            a_2.c(TAG, "---excludeApiLevelList = " + excludeApiLevelList);
            if (!TextUtils.isEmpty(excludeApiLevelList)) {
                String[] arr = excludeApiLevelList.split(",");
                // SDK_INT is compared as decimal text against the trimmed entries, so the list
                // "26, 28" excludes API level 28.
                isExist = containsIgnoreCase(Build.VERSION.SDK_INT + "", arr);
            }
        } catch (Exception e) {
            a_2.c(TAG, "---excludeApiLevelList  Exception= " + e);
        }
        if (isExist) {
            return false;
        }

        //7. excludeBrandList
        boolean excludeByBrand = false;
        // Unlike the other reads, this getConfig call sits outside the try, so an exception from
        // it reaches the caller of isSplashEnabled.
        String excludeBrandList = getConfig("excludeBrandList", "", isForceUpdate);
        try {
            a_2.c(TAG, "---excludeBrandList = " + excludeBrandList);
            if (!TextUtils.isEmpty(excludeBrandList)) {
                String[] arr = excludeBrandList.split(",");
                // Matching ignores letter case, so an entry written in any case excludes the
                // reported brand.
                excludeByBrand = containsIgnoreCase(Build.BRAND, arr);
            }
        } catch (Exception e) {
            ReviewUtils.logError("---excludeBrandList  Exception= ", e, TAG);
        }
        if (excludeByBrand) {
            return false;
        }

        //8. check excludeDeviceList
        boolean isExcludeDevice = false;
        try {
            String excludeDeviceList = getConfig("excludeDeviceList", "", isForceUpdate);
            a_2.c(TAG, "---excludeDeviceList = " + excludeDeviceList);
            if (!TextUtils.isEmpty(excludeDeviceList)) {
                String[] arr = excludeDeviceList.split(",");
                isExcludeDevice = containsIgnoreCase(Build.MODEL, arr);
                if (isExcludeDevice) {
                    return false;
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("lastSplashShowTime", String.valueOf(SplashPrefHelper.getLastShowSplashId()));
            // Like the block list report, this one is sent only when the model is not excluded,
            // right before the final true.
            NExpManager.getInstance().reportWithTransformer("splash", "NoShowSplashInGrayList", map);
        } catch (Exception e) {
            a_2.c(TAG, "---excludeDeviceList  Exception= " + e);
        }
        return true;
    }

    public static long getSyncInterval() {
        try {
            String interval = getConfig("MaterialSyncInterval", "30", false);
            a_2.c(TAG, "---getSyncInterval = " + interval);
            // The value is parsed as a plain long; an empty value gives 30, and non-numeric text
            // throws into the catch, which also gives 30.
            return !TextUtils.isEmpty(interval) ? Long.parseLong(interval) : 30;
        } catch (Exception e) {
            a_2.c(TAG, "---getSyncInterval Exception= " + e);
            return 30;
        }
    }

    public static String[] getOfflineMaterialIds() {
        try {
            String ids = getConfig("OfflineMaterials", "", false);
            a_2.c(TAG, "---getOfflineMaterialIds = " + ids);
            if (TextUtils.isEmpty(ids)) {
                return offlineMaterialIds;
            }
            // A value without a comma becomes a one-element array; entries are not trimmed, so "a,
            // b" yields "a" and " b".
            if (ids.indexOf(",") >= 0) {
                offlineMaterialIds = ids.split(",");
            } else {
                offlineMaterialIds = new String[]{ids};
            }
        } catch (Exception e) {
            a_2.c(TAG, "---getOfflineMaterialIds Exception= " + e);
        }
        return offlineMaterialIds;
    }

    public static void refreshConfigListener() {
        // The namespace here is a literal, independent of what setNamespace last selected;
        // listeners for it are unregistered before a new SplashConfigListener is registered.
        String[] names = {"lazandroid_splash_config"};
        OrangeConfig.getInstance().unregisterListener(names);
        OrangeConfig.getInstance().registerListener(new String[]{"lazandroid_splash_config"}, new SplashConfigListener());
    }

    private static boolean containsIgnoreCase(String str, String[] searchStrs) {
        for (String s : searchStrs) {
            s = s.trim();
            // Each candidate is trimmed and compared case-insensitively; arrays built by split
            // hold no null entries, so a null str never matches and the method returns false.
            if ((str == null && s == null) ? true : (str == null ? (s.equals(str)) : str.equalsIgnoreCase(s))) {
                return true;
            }
        }
        return false;
    }
}
