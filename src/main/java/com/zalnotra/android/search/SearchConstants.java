/*
 * Gathers A/B-test values for search: the Rainbow bucket id string sent with requests, a cached
 * flag for the 1340 bucket, and experiment values read through AbTestHelper. bucketIds is shared
 * static state. warmUpBuckets fills it from Rainbow's cache, and getBucketIds later builds on
 * whatever is there. abCache keeps the 1340 value for the rest of the process once it is
 * non-empty. Several public methods are other names for the same lookups.
 */
package com.zalnotra.android.search;

import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class SearchConstants {
    public static final int defaultBucket = 0;
    /** Items per result page when no configuration gives another size. */
    public static final int DEFAULT_PAGE_SIZE = 40;

    /**
     * A comma-separated id string shared by every caller; getBucketIds and warmUpBuckets both
     * replace it.
     */
    private static String bucketIds = "";
    private static final String LAZADA_SEARCH_IMAGE_STYLE_BUCKET = "lazadaAndroid_search_image_style";
    private static final String LAZADA_SEARCH_56_BUCKET = "lazada_search_56_bucket";
    private static final String LAZADA_SEARCH_3040_BUCKET = "lazada_search_3040_bucket";
    private static final String SEARCH_1340_1341_BUCKET = "search_1340_1341_bucket";
    private static final String SEARCH_1440_1441_BUCKET = "search_1440_1441_bucket";
    private static final String SEARCH_RT_PERFORMANCE_BUCKET = "search_rt_performance_bucket";
    private static final String SEARCH_1542_1543_BUCKET = "search_1542_1543_bucket";
    private static final String LAZADA_SEARCH_TILE_RECOVER_BUCKET = "lazada_search_tile_recover_bucket";
    private static final String tag = "SearchAb";
    /**
     * Holds one entry, the 1340 bucket value, keyed by its bucket name.
     */
    private static final HashMap abCache = new HashMap();

    /**
     * The buckets getBucketIds visits, in this order. The image style, 56 and 1542 buckets appear
     * only in warmUpBuckets.
     */
    private static final String[] rainbowBuckets = {
      LAZADA_SEARCH_TILE_RECOVER_BUCKET,
      "search_sticky_upgrade_bucket",
      LAZADA_SEARCH_3040_BUCKET,
      SEARCH_1340_1341_BUCKET,
      SEARCH_1440_1441_BUCKET,
      SEARCH_RT_PERFORMANCE_BUCKET
    };


    public static String getBucketIds() {
        // When the performance bucket reads "enable", the stored string is returned as it is. That
        // may be whatever warmUpBuckets or an earlier call left, including the empty string.
        if (isPerformanceBucketEnabled()) {
            return bucketIds;
        }
        // 先对上面的桶各摇一次色子
        for (String bucket : rainbowBuckets) {
            Rainbow.i(bucket);
        }

        if (TextUtils.isEmpty(bucketIds)) {
            bucketIds = Rainbow.getBucketIdsFromCache();
        }

        // A fresh build puts a comma after every id. For example, ids "11" and "22" give "11,22,",
        // and the trailing comma stays.
        if (TextUtils.isEmpty(bucketIds)) {
            for (String bucket : rainbowBuckets) {
                String bucketId = Rainbow.f(bucket);
                bucketIds = bucketIds + bucketId + ",";
            }
        } else {
            // With an existing string, each id is added with a leading comma only if it is not
            // already a substring. So "12" is not added once "123" is present.
            for (String bucket : rainbowBuckets) {
                String bucketId = Rainbow.f(bucket);
                if (!bucketIds.contains(bucketId)) {
                    bucketIds = bucketIds + "," + bucketId;
                }
            }
        }
        LogMessageHelper.appendAndLog(com.ali.ha.fulltrace.a_2.a("sRainbowBucketIds: "), bucketIds, tag);
        return bucketIds;
    }

    public static String getPhotoSearchAbValue() {
        EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
        // The environment picks which experiment table is read: the PREPARE environment uses the
        // first, and every other environment the second.
        String table = EnvModeEnum.PREPARE.equals(envModeEnum) ? "17391727802374" : "17394124955235";
        return AbTestHelper.resolveAbValue("search", "photo_search_AI", table, "value", "a", true, false);
    }

    public static boolean isBucket1340Enabled() {
        String value = (String) abCache.get(SEARCH_1340_1341_BUCKET);
        // A cached value is reused only when non-empty. An empty result is stored but looked up
        // again on the next call.
        if (TextUtils.isEmpty(value)) {
            if (isPerformanceBucketEnabled()) {
                value = Rainbow.g(SEARCH_1340_1341_BUCKET);
                if (TextUtils.isEmpty(value)) {
                    value = Rainbow.i(SEARCH_1340_1341_BUCKET);
                }
            } else {
                value = Rainbow.i(SEARCH_1340_1341_BUCKET);
            }
            abCache.put(SEARCH_1340_1341_BUCKET, value);
        }
        // Only the exact value "enable" turns the feature on.
        return TextUtils.equals(value, "enable");
    }

    public static String getStyleValue(String dimension) {
        // A switch on a null String throws NullPointerException. Any unknown dimension falls to
        // the default branch and so gets the searchbox style value from the third table.
        switch (dimension) {
            case "searchbox_style_revamp":
                return MRVSearchBar.getStyleAbTestValue();
            case "jfy_module":
                return AbTestHelper.getAbValue("search", "jfy_module", "16896909684802", "value", "a");
            case "searchbox_revamp":
                return AbTestHelper.getAbValue("search", "searchbox_revamp", "16896910923499", "value", "a");
            default:
                return AbTestHelper.getAbValue("search", "searchbox_style_revamp", "16942398473945", "value", "e"); // searchbox style
        }
    }

    /**
     * 预加载摇色子
     */
    public static void warmUpBuckets() {
        long startTime = System.currentTimeMillis();
        Rainbow.i(LAZADA_SEARCH_IMAGE_STYLE_BUCKET);
        Rainbow.i(LAZADA_SEARCH_56_BUCKET);
        Rainbow.i(LAZADA_SEARCH_3040_BUCKET);
        Rainbow.i(SEARCH_1340_1341_BUCKET);
        Rainbow.i(SEARCH_1440_1441_BUCKET);
        Rainbow.i(SEARCH_RT_PERFORMANCE_BUCKET);
        Rainbow.i(SEARCH_1542_1543_BUCKET);
        Rainbow.i(LAZADA_SEARCH_TILE_RECOVER_BUCKET);
        // Replaces whatever getBucketIds had built with the string from Rainbow's cache.
        bucketIds = Rainbow.getBucketIdsFromCache();
        long costTime = System.currentTimeMillis() - startTime;
    }

    // Values some pages read and do not use further (kept at their defaults).
    public static final int SAP_THEME = 0;
    public static final int MAX_PAGE = 5;
    public static int sapPageStyle = 0;
    public static int sapFlag = 0;
    public static int exitState = 0;
    public static int themeType = 0;
    public static int debugLevel = 0;

    /** Called once at start-up: rolls the buckets (see warmUpBuckets). */
    public static void init() {
        warmUpBuckets();
    }

    /** The photo search experiment's variant ("a", "b" or "c"), which the image search pages follow. */
    public static String getVariant() {
        return getPhotoSearchAbValue();
    }

    public static String getStarStyle() {
        return getPhotoSearchAbValue();
    }

    public static String getImageSearchMode() {
        return getPhotoSearchAbValue();
    }

    /** The A/B value of a style dimension (see getStyleValue). */
    public static String getConfig(String dimension) {
        return getStyleValue(dimension);
    }

    public static String getABTestValue(String dimension) {
        return getStyleValue(dimension);
    }

    /** Whether the dimension is in a variant other than the control "a". */
    public static boolean isFeatureEnabled(String dimension) {
        String value = getStyleValue(dimension);
        // Null, empty and the control value "a" all count as off.
        return !TextUtils.isEmpty(value) && !"a".equals(value);
    }

    /** Refreshing the suggestions while the query is edited is off. */
    public static boolean isQueryRefreshEnabled() {
        return false;
    }

    /** Bucket values are read from the cache (Rainbow.g) when the performance bucket is on. */
    public static boolean useAlternateRainbow() {
        return isPerformanceBucketEnabled();
    }

    public static boolean isPerformanceBucketEnabled() {
        // Read afresh on every call, not cached, so getBucketIds can switch between its two
        // branches while the app runs.
        String value = Rainbow.g(SEARCH_RT_PERFORMANCE_BUCKET);
        return TextUtils.equals(value, "enable");
    }
}
