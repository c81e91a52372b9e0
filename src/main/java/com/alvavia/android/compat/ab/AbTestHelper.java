/*
 * Resolves an A/B test value for a module by trying, in order, a stored mock value (only when
 * Config.TEST_ENTRY is set), an in-process cache and the UTABTest variation, then falling back to
 * a default. In page mode, the module, variation key and default come from a remote JSON config
 * keyed by page, and results are cached under scene_page instead of the module name. isInBucket
 * offers a separate local split by hashing the device utdid. The cache is a static map shared by
 * all callers for the life of the process.
 */
package com.alvavia.android.compat.ab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.ut.device.UTDevice;

import java.util.HashMap;

public final class AbTestHelper {
    private static final String LOG_TAG = "MRVABTest";
    private static final HashMap<String, String> abCache = new HashMap<>();

    public static String resolveAbValue(String scene, String page, String abModule, String abName, String abValue, boolean useCache, boolean pageAb) {
        String domain = abModule;

        // Page mode keys the cache by scene and page; for example, scene "cart" and page "main"
        // give "cart_main".
        if (pageAb) {
            domain = scene + "_" + page;
        }

        // resolve mock value
        String mockValue = ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("ab_test_mock_value")).getString(abModule, "");

        // The mock store is read on every call, keyed by abModule, but its value is returned only
        // in test builds and only when it is non-empty.
        if (Config.TEST_ENTRY && !TextUtils.isEmpty(mockValue)) {
            MrvLogger.i(LOG_TAG, "[mock] domain:" + scene + "---domainKey:" + page + "---mockValue:" + mockValue);
            return mockValue;
        }

        // containsKey is checked rather than the value, so a cached null default is returned as
        // null without another activation.
        if (useCache && abCache.containsKey(domain)) {
            String cacheValue = abCache.get(domain);
            MrvLogger.i(LOG_TAG, "[cache] domain:" + scene + "---domainKey:" + page + "---abValue:" + cacheValue);
            return cacheValue;
        }

        final String logTag = LOG_TAG + "-"+ scene;
        String module = abModule;
        String moduleKey = abName;
        String moduleValue = abValue;

        // The remote config "zaldelio_abtest_<scene>" maps page names to module, variationKey and
        // "defualtValue". It replaces the passed module, key and default.
        if (pageAb) {
            String globalConfig = "zaldelio_abtest_" + scene;
            String pageConfig = ServiceLocator.getService(ConfigService.class)
                .resolveFallback(globalConfig, "");

            if (!TextUtils.isEmpty(pageConfig)) {
                try {
                    // Fields missing from the page entry become null. A parse error is reported
                    // and leaves the passed module, key and default in place.
                    JSONObject pageConfigs = JSON.parseObject(pageConfig);

                    if (pageConfigs != null) {
                        JSONObject pageConfigJo = pageConfigs.getJSONObject(page);

                        if (pageConfigJo != null) {
                            module = pageConfigJo.getString("module");
                            moduleKey = pageConfigJo.getString("variationKey");
                            moduleValue = pageConfigJo.getString("defualtValue");
                        }
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("arise_compat", "MRVABTest.getAbConfig", e);
                }
            }
        }

        // activate ab
        VariationSet variationSet = UTABTest.activate("LAZADA_ES", module);

        // Both the no-experiment case and the no-variation case cache and return the default held
        // in moduleValue.
        if (variationSet == null) { // not in ab
            if (useCache) {
                abCache.put(domain, moduleValue);
            }

            MrvLogger.i(logTag, "domainKey:" + page + "---labModule:" + module + "---labABKey:" + moduleKey
                    + "---variationSet is null---labDefVal:" + moduleValue);
        } else {
            Variation variation = variationSet.getVariation(moduleKey);

            if (variation == null) {
                if (useCache) {
                    abCache.put(domain, moduleValue);
                }

                MrvLogger.i(logTag, "domainKey:" + page + "---labModule:" + module + "---labABKey:" + moduleKey
                        + "---variation is null---labDefVal:" + moduleValue);
            } else {
                final String abResult = variation.getValueAsString(moduleKey);

                if (useCache) {
                    abCache.put(domain, abResult);
                }

                MrvLogger.i(logTag, "domainKey:" + page + "---labModule:" + module + "---labABKey:" + moduleKey
                        + "---success---labDefVal:" + moduleValue + "---abValue:" + abResult);
                return abResult;
            }
        }

        return moduleValue;
    }

    /**
     * Buckets the device locally by its utdid hash.
     *
     * @param percentage share of devices, in percent, that fall into the bucket
     * @return true if this device falls into the bucket
     */
    public static boolean isInBucket(int percentage) {
        final String utDId = UTDevice.getUtdid(LazGlobal.application);
        if (utDId == null) {
            return false;
        }
        boolean result = false;
        // Masking the sign bit keeps the hash non-negative, so the remainder lies in 0 to 99. A
        // masked hash of 1237 gives 37, which is in the bucket for any percentage above 37. A
        // given utdid always lands in the same bucket; a percentage of 0 excludes every device,
        // and 100 includes every device that has a utdid.
        int alienUserId = utDId.hashCode() & 0x7FFFFFFF;
        MrvLogger.i(LOG_TAG, "getAbWithLocal:" + alienUserId + "---result:" + (alienUserId % 100));

        if ((alienUserId % 100) < percentage) {
            result = true;
        }
        return result;
    }

    /**
     * A page-mode lookup without the cache, so each call activates the experiment again unless a
     * mock value applies.
     */
    public static String getAbValue(final String scene, final String page, final String abModule, final String abName, final String abValue) {
        return resolveAbValue(scene, page, abModule, abName, abValue, false, true);
    }
}
