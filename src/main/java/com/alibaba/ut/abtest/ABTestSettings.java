/*
 * Holds the A/B-testing switches for environment, request method and on/off, built through a
 * nested Builder that writes into one settings instance. build() fills a missing environment with
 * Product and returns that same instance, so setters called afterwards still change it. Enabling
 * the feature can also restore persisted whitelist bucket ids from shared preferences into the
 * debug service.
 */
package com.alibaba.ut.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.debug.DebugByLazada;
import com.zalnotra.android.common.LazGlobal;

import java.util.HashSet;

/**
 * AB实验的配置
 *
 */
public final class ABTestSettings {

    private UTABEnvironment environment;
    /**
     * Stays Pull unless the builder sets another method; enabled starts false.
     */
    private UTABMethod method = UTABMethod.Pull;
    private boolean enabled;

    /**
     * 获取AB实验的环境
     *
     * @return 环境
     */
    public final UTABEnvironment getEnvironment() {
        return environment;
    }

    /**
     * 获取AB实验的请求方式
     *
     * @return 请求方式
     */
    public final UTABMethod getMethod() {
        return method;
    }

    /**
     * AB实验是否开启
     *
     * @return 是否开启
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {

        /**
         * Single instance changed by every setter and returned by build(); the builder makes no
         * copy.
         */
        private ABTestSettings settings = new ABTestSettings();

        /**
         * 设置AB实验的环境
         *
         * @param environment 环境
         */
        public final void setEnvironment(UTABEnvironment environment) {
            settings.environment = environment;
        }

        /**
         * 设置AB实验的请求方式
         *
         * @param method 请求方式
         */
        public final void setMethod(UTABMethod method) {
            settings.method = method;
        }

        /**
         * AB实验是否开启
         *
         * @param enabled 是否开启
         */
        public final void setEnabled(boolean enabled) {
            settings.enabled = enabled;
            // 开启持久化白名单时，从本地恢复白名单分桶
            if (enabled && LazGlobal.application.getSharedPreferences("sp_laz_ab", Context.MODE_PRIVATE).getBoolean("ab_whitelist_persistence_enable", false)) {
                String dataFromSP = DebugByLazada.getDataFromSP();
                if (!TextUtils.isEmpty(dataFromSP)) {
                    if (!TextUtils.isEmpty(dataFromSP)) {
                        try {
                            // Expected shape is whiteList[0].buckets, e.g.
                            // {"whiteList":[{"buckets":[101,102]}]} gives the set {101, 102}; null
                            // entries are skipped, duplicates collapse, and a missing list, first
                            // object or buckets array installs an empty set.
                            JSONObject data = JSON.parseObject(dataFromSP);
                            JSONArray listArray = data.getJSONArray("whiteList");
                            if (listArray != null && listArray.size() != 0) {
                                JSONObject dataObject = listArray.getJSONObject(0);
                                if (dataObject != null) {
                                    JSONArray buckets = dataObject.getJSONArray("buckets");
                                    if (buckets != null) {
                                        HashSet<Long> objectHashSet = new HashSet<>();
                                        for (int index = 0; index < buckets.size(); ++index) {
                                            Long expId = buckets.getLong(index);
                                            if (expId != null) {
                                                objectHashSet.add(expId);
                                            }
                                        }
                                        ABContext.getInstance().getDebugService().setWhiteListBucketIds(objectHashSet);
                                    } else {
                                        ABContext.getInstance().getDebugService().setWhiteListBucketIds(new HashSet<>());
                                    }
                                } else {
                                    ABContext.getInstance().getDebugService().setWhiteListBucketIds(new HashSet<>());
                                }
                            } else {
                                ABContext.getInstance().getDebugService().setWhiteListBucketIds(new HashSet<>());
                            }
                        } catch (Exception ex) {
                        }
                    }
                    // The raw stored string is passed on even when parsing threw, in which case
                    // the debug service's bucket ids are left unchanged.
                    DebugByLazada.setWhiteListResult(dataFromSP);
                }
            }
        }

        public final ABTestSettings build() {
            // Only the environment gets a fallback; method and enabled keep whatever the fields
            // hold.
            if (settings.environment == null) {
                settings.environment = UTABEnvironment.Product;
            }

            return settings;
        }
    }
}
