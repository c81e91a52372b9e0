/*
 * Gives processes other than the main one a read-only view of observed-config state: each getter
 * asks the PopAidlInfoManager singleton, and each setter is an empty method. A write made in such
 * a process is dropped without error, so the next getter does not return the value just set.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * config的展示配置
 */
public class ConfigObserverSubAdapter implements IConfigObserverInfo {

    /**
     * 是否脏了
     */
    @Override
    public final boolean isDirty() {
        return PopAidlInfoManager.getInstance().isObserveDirty();
    }

    @Override
    public final boolean isUpdatingConfig() {
        return PopAidlInfoManager.getInstance().isObserveUpdatingConfig();
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return PopAidlInfoManager.getInstance().getObserveCurrentConfigSet();
    }

    @Override
    public String getCurConfigVersion() {
        // Read from PopAidlInfoManager on each call; nothing is cached here.
        return PopAidlInfoManager.getInstance().getObserveCurConfigVersion();
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return PopAidlInfoManager.getInstance().getPageObserveCurrentConfigItems();
    }

    @Override
    public List<String> getCurrentBlackList() {
        return PopAidlInfoManager.getInstance().getObserveCurrentBlackList();
    }

    @Override
    public void setCurConfigVersion(String curConfigVersion) {

    }

    @Override
    public void setCurrentConfigSet(List<String> currentConfigSet) {

    }

    @Override
    public void setCurrentConfigItems(List<BaseConfigItem> currentConfigItems) {

    }

    @Override
    public void setCurrentBlackList(List<String> currentBlackList) {

    }

    @Override
    public void setIsDirty(boolean isDirty) {

    }

    @Override
    public void setIsUpdatingConfig(boolean isUpdatingConfig) {

    }

    static final class InstanceHolder {
        /**
         * Created on first access to the holder, from ConfigObserverInfoManager.getInstance
         * outside the main process.
         */
        static ConfigObserverSubAdapter instance = new ConfigObserverSubAdapter();
    }
}
