/*
 * Callback the config update task uses to parse items, clear caches and announce new config.
 */
package com.alibaba.poplayer.trigger.config.manager;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public interface ConfigUpdateListener {
    //通知config更新
    void onConfigChanged(String version, int size, List indexIds);

    //解析弹层config条目内容
    BaseConfigItem parseItem(String configStr);


    void clearCache();

}
