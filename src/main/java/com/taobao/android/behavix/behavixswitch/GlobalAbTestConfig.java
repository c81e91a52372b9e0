/*
 * Resolves the user's global A/B test group as a string, where "" means no group was found.
 * fetchAbTestGroup first tries to activate an experiment whose id comes from remote config. When
 * that id is not set, it falls back to a remote JSON table of groups keyed by country code.
 * scheduleRetry calls it once right away and, if the result is empty, keeps calling it from the
 * main thread once a second for a bounded number of attempts.
 */
package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.android.behavix.utils.MainThreadHandler;
import com.taobao.orange.OrangeConfig;

import java.util.Objects;

public final class GlobalAbTestConfig {
    private int retryCount = 0;

    @NonNull
    public static String fetchAbTestGroup() {
        String countryCode;
        try {
            // A non-empty value here is the experiment id to activate, and it takes priority over
            // the country table below.
            String mixId = OrangeConfig.getInstance().getConfig("lazada_android_behavix", "global_abtest_module_0124", "");
            if (!TextUtils.isEmpty(mixId)) {
                String abComponent = "LAZADA_SG";
                try {
                    // The component name carries the upper-case country code; if the lookup throws
                    // or returns nothing, the default component is used.
                    countryCode = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toUpperCase();
                    if (!TextUtils.isEmpty(countryCode)) {
                        abComponent = "LAZADA_" + countryCode;
                    }
                } catch (Throwable th) {
                }
                VariationSet variationSet = UTABTest.activate(abComponent, mixId);
                Objects.toString(variationSet);
                if (variationSet == null) {
                    return "";
                }
                Variation variation = variationSet.getVariation("group");
                Objects.toString(variation);
                if (variation == null) {
                    return "";
                }
                // The result is the value of the "group" variation, and a missing set or variation
                // yields "".
                return variation.getValueAsString("");
            }
            String abTestResult = OrangeConfig.getInstance().getConfig("lazada_android_behavix", "global_abtest_result", "");
            if (TextUtils.isEmpty(abTestResult)) {
                return "";
            }
            JSONObject json = JSON.parseObject(abTestResult);
            if (json == null) {
                return "";
            }
            countryCode = "";
            try {
                // Keys in this table are lower-case country codes, unlike the upper-case form used
                // for the component name.
                countryCode = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
            } catch (Throwable th2) {
            }
            String group = json.getString(countryCode);
            return TextUtils.isEmpty(group) ? "" : group;
        } catch (Throwable th3) {
            // Any failure in either path yields "".
            return "";
        }
    }

    public static GlobalAbTestConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void scheduleRetry() {
        String result = fetchAbTestGroup();
        // The posted runnable shares retryCount, and each call resets it, so every call starts
        // with a fresh retry budget.
        this.retryCount = 0;
        if (TextUtils.isEmpty(result)) {
            MainThreadHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    GlobalAbTestConfig.this.getClass();
                    String tmp = GlobalAbTestConfig.fetchAbTestGroup();
                    if (!TextUtils.isEmpty(tmp)) {
                        return;
                    }
                    // Each empty result reposts the same runnable one second later while
                    // retryCount is below 6, so after the immediate call there are at most seven
                    // delayed attempts.
                    if (GlobalAbTestConfig.this.retryCount < 6) {
                        GlobalAbTestConfig.this.retryCount++;
                        MainThreadHandler.getHandler().postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }

    private static final class InstanceHolder {
        private static final GlobalAbTestConfig INSTANCE = new GlobalAbTestConfig();
    }
}
