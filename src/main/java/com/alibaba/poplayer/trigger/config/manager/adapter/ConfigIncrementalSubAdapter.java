/*
 * Serves the incremental-config interface outside the main process by forwarding most calls to the
 * PopAidlInfoManager singleton instead of keeping state locally. The cached-message calls do
 * nothing here and getCacheIncrementMessages returns null, so callers that may run outside the
 * main process must null-check that list. setIsInitedConfig is also ignored, so isInitedConfig
 * reports only what PopAidlInfoManager holds. The two task flags are written through separate
 * setters but read back through one combined isIncrementUpdatingConfig call.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * config的增量配置
 */
public class ConfigIncrementalSubAdapter implements IConfigIncrementalInfo {
    /**
     * 是否脏了
     */
    @Override
    public final boolean isDirty() {
        return PopAidlInfoManager.getInstance().isIncrementDirty();
    }

    @Override
    public final boolean isUpdating() {
        // Unlike the main-process class, which ORs two local flags, this answer comes entirely
        // from PopAidlInfoManager.
        return PopAidlInfoManager.getInstance().isIncrementUpdatingConfig();
    }

    @Override
    public final void clearCurrentConfigSet() {
        PopAidlInfoManager.getInstance().clearPageIncrementCurrentConfigIds();
    }

    @Override
    public final void clearCacheIncrementMessages() {

    }


    @Override
    public final void addCacheIncrementMessage(JSONObject msg) {

    }

    @Override
    public final void clearCurrentConfigItems() {
        PopAidlInfoManager.getInstance().clearPageIncrementCurrentConfigItems();
    }

    @Override
    public final void removeCurrentConfigSet(String configId) {
        PopAidlInfoManager.getInstance().removePageIncrementCurrentConfigId(configId);
    }

    @Override
    public List<JSONObject> getCacheIncrementMessages() {
        // Callers get null, not an empty list; looping over the result without a check throws
        // NullPointerException.
        return null;
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return PopAidlInfoManager.getInstance().getPageIncrementCurrentConfigItems();
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return PopAidlInfoManager.getInstance().getIncrementCurrentConfigSet();
    }

    @Override
    public final void removeCurrentConfigItem(BaseConfigItem item) {
        PopAidlInfoManager.getInstance().removePageIncrementCurrentConfigItem(item);
    }

    @Override
    public final boolean isInitedConfig() {
        return PopAidlInfoManager.getInstance().isIncrementInitedConfig();
    }

    @Override
    public final void addCurrentConfigItem(BaseConfigItem item) {
        PopAidlInfoManager.getInstance().addPageIncrementCurrentConfigItem(item);
    }

    @Override
    public final void addCurrentConfigSet(String configId) {
        PopAidlInfoManager.getInstance().addPageIncrementCurrentConfigId(configId);
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        PopAidlInfoManager.getInstance().setIsDirty(isDirty);
    }

    //子进程中不记录此信息
    @Override
    public void setIsInitedConfig(boolean isInitedConfig) {
    }

    @Override
    public void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating) {
        PopAidlInfoManager.getInstance().setIsInitConfigTaskUpdating(isInitConfigTaskUpdating);
    }

    @Override
    public void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating) {
        PopAidlInfoManager.getInstance().setIsUpdateTaskUpdating(isUpdateTaskUpdating);
    }

    static final class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which happens in
         * ConfigIncrementalInfoManager.getInstance on a process that is not the main one.
         */
        static ConfigIncrementalSubAdapter instance = new ConfigIncrementalSubAdapter();
    }
}
