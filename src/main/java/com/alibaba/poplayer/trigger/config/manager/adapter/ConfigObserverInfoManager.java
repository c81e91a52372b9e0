/*
 * Stores the main process's observed-config state: the config version string, config ids, config
 * items, blacklist, and dirty and updating flags. getInstance returns this class's single instance
 * only when PopLayer reports the main process, and the observer sub adapter otherwise. Unlike the
 * incremental manager, the list setters swap in whole lists rather than editing them, so a caller
 * builds a new list and installs it with one assignment.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 次进程使用主进程中的buffer数据，其修改无效
 */
@Monitor.TargetClass
public class ConfigObserverInfoManager implements IConfigObserverInfo {
    /**
     * Null until setCurConfigVersion runs; volatile so that a version set on one thread is seen by
     * readers on others.
     */
    @Monitor.TargetField(name = "page_orange_version")
    private volatile String curConfigVersion;
    @Monitor.TargetField(name = "config_set")
    private List<String> currentConfigSet = new CopyOnWriteArrayList<String>();
    @Monitor.TargetField(name = "config_items")
    private List<BaseConfigItem> currentConfigItems = new CopyOnWriteArrayList<BaseConfigItem>();
    @Monitor.TargetField(name = "black_list")
    private List<String> currentBlackList = new CopyOnWriteArrayList<String>();
    private volatile boolean dirty = false;
    /**
     * Defaults to false and changes only through setIsUpdatingConfig.
     */
    private volatile boolean updatingConfig;

    public static IConfigObserverInfo getInstance() {
        //main process
        if (PopLayer.getReference().isMainProcess()) {
            return ConfigObserverInfoManager.InstanceHolder.instance;
        } else {
            return ConfigObserverSubAdapter.InstanceHolder.instance;
        }
    }

    /**
     * 是否脏了
     */
    @Override
    public final boolean isDirty() {
        return dirty;
    }

    @Override
    public final boolean isUpdatingConfig() {
        return updatingConfig;
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return currentConfigSet;
    }

    @Override
    public String getCurConfigVersion() {
        return curConfigVersion;
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return currentConfigItems;
    }

    @Override
    public List<String> getCurrentBlackList() {
        return currentBlackList;
    }


    @Override
    public void setCurConfigVersion(String curConfigVersion) {
        this.curConfigVersion = curConfigVersion;
    }

    @Override
    public void setCurrentConfigSet(List<String> currentConfigSet) {
        // Replaces the reference with the caller's own list, which getCurrentConfigSet then
        // returns even if it is not copy-on-write; passing null makes that getter return null.
        this.currentConfigSet = currentConfigSet;
    }

    @Override
    public void setCurrentConfigItems(List<BaseConfigItem> currentConfigItems) {
        this.currentConfigItems = currentConfigItems;
    }

    @Override
    public void setCurrentBlackList(List<String> currentBlackList) {
        this.currentBlackList = currentBlackList;
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        dirty = isDirty;
    }

    @Override
    public void setIsUpdatingConfig(boolean isUpdatingConfig) {
        this.updatingConfig = isUpdatingConfig;
    }

    /**
     * 主进程的保存地
     */
    private static final class InstanceHolder {
        private static ConfigObserverInfoManager instance;

        static {
            instance = new ConfigObserverInfoManager();
        }
    }
}
