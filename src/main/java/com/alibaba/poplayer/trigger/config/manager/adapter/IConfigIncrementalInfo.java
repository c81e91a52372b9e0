/*
 * Declares the incremental-config state shared by the main-process manager and the sub-process
 * adapter: current config ids, config items, cached JSON increment messages, and dirty, init and
 * update flags.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;

/**
 * 不同进程信息的收集使用这个Adapter
 *
 */
@Monitor.TargetClass
public interface IConfigIncrementalInfo {
    /**
     * 是否脏了
     */
    boolean isDirty();

    /**
     * 内部是否正在更新
     */
    boolean isUpdating();

    /**
     * 清理目前的configSet
     */
    void clearCurrentConfigSet();

    /**
     * 清理缓存的消息
     */
    void clearCacheIncrementMessages();

    /**
     * 添加缓存的消息
     */
    void addCacheIncrementMessage(JSONObject msg);

    /**
     * 清理当前的缓存item
     */
    void clearCurrentConfigItems();

    /**
     * 删除配置
     */
    void removeCurrentConfigSet(String configId);

    /**
     * 获取缓存的消息
     */
    List<JSONObject> getCacheIncrementMessages();

    /**
     * 获取当前的设置
     */
    List<BaseConfigItem> getCurrentConfigItems();

    /**
     * 获取当前的配置Set
     */
    List<String> getCurrentConfigSet();


    /**
     * 移除掉
     */
    void removeCurrentConfigItem(BaseConfigItem item);

    /**
     * 是否初始化过配置
     */
    boolean isInitedConfig();

    /**
     * 添加item
     */
    void addCurrentConfigItem(BaseConfigItem item);

    /**
     * 添加set
     */
    void addCurrentConfigSet(String configId);

    /**
     * Sets the value isDirty later returns; the sub-process adapter forwards it to
     * PopAidlInfoManager.
     */
    void setIsDirty(boolean isDirty);

    /**
     * One of two flags: in the main-process manager, isUpdating reports true while this flag or
     * the update-task flag is set.
     */
    void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating);

    /**
     * The sub-process adapter ignores this call.
     */
    void setIsInitedConfig(boolean isInitedConfig);

    /**
     * The other flag combined into isUpdating.
     */
    void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating);
}
