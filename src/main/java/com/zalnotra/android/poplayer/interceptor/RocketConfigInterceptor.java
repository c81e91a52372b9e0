/*
 * Config interceptor that, when rocket is enabled, swaps the uri of a pop config from the older
 * web and PHA activities to their rocket counterparts. Each swap sits behind its own Orange flags
 * and a black_pop_key exclusion. Configs whose text mentions none of the three activity names are
 * returned without being parsed.
 */
package com.zalnotra.android.poplayer.interceptor;

import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.taobao.orange.OrangeConfig;

public final class RocketConfigInterceptor extends LazadaInterceptor {

    @Override
    public final String rewrite(String rawConfig) {
        if (TextUtils.isEmpty(rawConfig)) {
            return rawConfig;
        }

        // The whole rewrite is gated on the enable_rocket check in rocket_config.
        if (ReviewUtils.isConfigEqual("rocket_config", "enable_rocket", "false", "true")) {
            // A cheap substring check that avoids parsing configs which cannot match; a name found
            // anywhere in the text, not only in uri, lets the config through.
            if (rawConfig.contains("LazadaPhaActivity")
                    || rawConfig.contains("LazRocketPhaActivity")
                    || rawConfig.contains("LazadaWebActivity")) {
                // Parse errors are not caught here; they reach intercept in the base class, which
                // returns the raw config.
                JSONObject m_raw = JSON.parseObject(rawConfig);
                if ((m_raw != null) && m_raw.containsKey("uri")) {
                    String uri = m_raw.getString("uri");
                    if (!TextUtils.isEmpty(uri)) {
                        //黑名单
                        String blackPopKey = OrangeConfig.getInstance().getConfig("rocket_config", "black_pop_key", "");
                        // The rewrite is skipped only when black_pop_key is non-empty, the config
                        // has paramContains, and that value is a substring of black_pop_key. For
                        // example, black_pop_key "a,b" with paramContains "b" skips the rewrite.
                        if (TextUtils.isEmpty(blackPopKey)
                                || !m_raw.containsKey("paramContains")
                                || !blackPopKey.contains(m_raw.getString("paramContains"))) {

                            // The web swap needs both H5 flags; all uri comparisons ignore case.
                            if (ConfigHelper.isOrangeConfigEqual("rocket_config", "enable_rocket_h5_poplayer", "true")
                                    && ConfigHelper.isOrangeConfigEqual("rocket_config", "enable_rocket_h5", "true")) {
                                if ("com.zalnotra.android.weex.LazadaWebActivity".equalsIgnoreCase(uri)) {
                                    m_raw.put("uri", "com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity");
                                }
                            }
                            // Both PHA activity names map to the same RocketPhaActivity target.
                            if (ConfigHelper.isOrangeConfigEqual("rocket_config", "enable_rocket_pha_poplayer", "true")
                                    && ReviewUtils.isConfigEqual("rocket_config", "enable_pha", "false", "true")) {
                                if ("com.zalnotra.android.weex.LazadaPhaActivity".equalsIgnoreCase(uri)) {
                                    m_raw.put("uri", "com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketPhaActivity");
                                }
                                if ("com.zalnotra.android.weex.rocket.LazRocketPhaActivity".equalsIgnoreCase(uri)) {
                                    m_raw.put("uri", "com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketPhaActivity");
                                }
                            }
                        }
                    }
                }
                // Reserialized whenever the substring check passed, even if no uri changed.
                rawConfig = m_raw.toJSONString();
            }
        }
        return rawConfig;
    }

    @Override
    @NonNull
    protected final String getInterceptorName() {
        return "LazadaRocketPopLayerHandleRawConfigInterceptor";
    }
}
