/*
 * Config interceptor that, when the gate below allows, points a single-entry uris list at the
 * enter activity instead of the main tab activity. It returns the reserialized JSON, or the input
 * unchanged when the case does not apply or parsing fails.
 */
package com.zalnotra.android.poplayer.interceptor;

import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.Config;

public final class EntranceRewriteInterceptor extends LazadaInterceptor {

    @Override
    public final String rewrite(String rawConfig) {
        // Null or empty input is returned untouched.
        if (TextUtils.isEmpty(rawConfig)) {
            return rawConfig;
        }

        // Rewrites only in test-entry or debug builds, or when ConfigHelper.isCommonFeatureEnabled("originalEntrance") is false.
        if (Config.TEST_ENTRY ||
                Config.DEBUG ||
                !ConfigHelper.isCommonFeatureEnabled("originalEntrance")) {
            try{
                JSONObject m_raw = JSON.parseObject(rawConfig);
                if ((m_raw != null) && m_raw.containsKey("uris")) {
                    JSONArray array = m_raw.getJSONArray("uris");
                    // Only a list of exactly one URI is rewritten; empty, longer or missing lists
                    // leave rawConfig as it was received.
                    if (array != null && array.size() == 1) {

                        // A plain substring replace: a URI with extra text around the main tab
                        // class name keeps that text, and only the class name is swapped.
                        if (array.get(0) instanceof String) {
                            //point the main tab activity to the enter activity
                            array.set(0, array.get(0).toString().replace("com.zalnotra.android.maintab.MainTabActivity",
                                    "com.zalnotra.activities.EnterActivity"));
                        }
                        // Reserialized whenever the single-entry case holds, even if the entry was
                        // not a string or had no match, so the formatting may differ from the
                        // input.
                        rawConfig = m_raw.toJSONString();
                    }
                }
            }
            catch (Exception e) {
                // On a parse failure the exception is logged and the original string is returned.
                a_2.e("LazRewriteEntranceInterceptor", e.getMessage());
            }
        }
        return rawConfig;
    }

    @Override
    @NonNull
    protected final String getInterceptorName() {
        return "LazRewriteEntranceInterceptor";
    }
}
