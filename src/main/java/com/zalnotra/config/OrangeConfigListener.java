/*
 * Listener for remote configuration updates that reacts only to the laz_msg_config namespace and
 * reloads that configuration through PushConfigManager on an IO task. The reload fetches the
 * values by key itself.
 */
package com.zalnotra.config;

import android.text.TextUtils;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.orange.OConfigListener;

import java.util.Map;

final class OrangeConfigListener implements OConfigListener {
    final String configKey = "laz_msg_config";

    OrangeConfigListener() {
    }

    /**
     * 当远程参数 laz_msg_config 配置有变化的时候，会回调 namespace -> "laz_msg_config", map 为配置
     *
     * @param namespace 订阅的参数
     * @param map       参数
     */
    @Override
    public final void onConfigUpdate(String namespace, Map<String, String> map) {
        // TextUtils.equals accepts a null namespace, which simply fails the match.
        if (TextUtils.equals(configKey, namespace)) {
            TaskExecutor.postIO(new Runnable() {
                @Override
                public final void run() {
                    PushConfigManager.loadOrangeConfigs(OrangeConfigListener.this.configKey);
                }
            });
        }
    }
}
