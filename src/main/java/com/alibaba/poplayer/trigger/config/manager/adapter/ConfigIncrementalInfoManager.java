/*
 * Holds the main process's incremental-config state: the current config ids, the current config
 * items, cached increment messages as JSON objects, and four volatile flags for dirty, init done,
 * init task running and update task running. getInstance hands out this class's single instance
 * only when PopLayer reports the main process, and the sub-process adapter otherwise, so callers
 * work through the interface without knowing which process they run in. Each collection is a
 * CopyOnWriteArrayList and is returned directly, so callers change the shared state itself, and a
 * loop over one sees a fixed snapshot even while another thread adds or removes.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Monitor.TargetClass
public class ConfigIncrementalInfoManager implements IConfigIncrementalInfo{

    @Monitor.TargetField(name="incremental_config_set")
    private CopyOnWriteArrayList<String> currentConfigSet = new CopyOnWriteArrayList<>();
    @Monitor.TargetField(name="incremental_config_items")
    private CopyOnWriteArrayList<BaseConfigItem> currentConfigItems = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<JSONObject> cacheIncrementMessages = new CopyOnWriteArrayList<>();
    private volatile boolean updateTaskUpdating = false;
    private volatile boolean initConfigTaskUpdating = false;
    private volatile boolean initedConfig = false;
    private volatile boolean dirty = false;

    /**
     * The choice is made again on every call from PopLayer.getReference().isMainProcess(); nothing
     * here caches which implementation was returned.
     */
    public static IConfigIncrementalInfo getInstance(){
        //main process
        if(PopLayer.getReference().isMainProcess()){
            return InstanceHolder.instance;
        }else{
            return ConfigIncrementalSubAdapter.InstanceHolder.instance;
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
    public final boolean isUpdating() {
        // Reports true while either task flag is set, so both setIsInitConfigTaskUpdating(false)
        // and setIsUpdateTaskUpdating(false) must run before this turns false.
        return updateTaskUpdating || initConfigTaskUpdating;
    }

    @Override
    public final void clearCurrentConfigSet() {
        currentConfigSet.clear();
    }

    @Override
    public final void clearCacheIncrementMessages() {
        cacheIncrementMessages.clear();
    }

    @Override
    public final void addCacheIncrementMessage(JSONObject msg) {
        // Null messages are dropped, so the cached list never holds null.
        if (msg == null) return;
        cacheIncrementMessages.add(msg);
    }

    @Override
    public final void clearCurrentConfigItems() {
        currentConfigItems.clear();
    }

    @Override
    public final void removeCurrentConfigSet(String configId) {
        currentConfigSet.remove(configId);
    }

    @Override
    public List<JSONObject> getCacheIncrementMessages() {
        // Returns the live list, not a copy; clearCacheIncrementMessages empties the same object
        // that callers hold.
        return cacheIncrementMessages;
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return currentConfigItems;
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return currentConfigSet;
    }

    @Override
    public final void removeCurrentConfigItem(BaseConfigItem item) {
        currentConfigItems.remove(item);
    }

    @Override
    public final boolean isInitedConfig() {
        return initedConfig;
    }

    @Override
    public final void addCurrentConfigItem(BaseConfigItem item) {
        currentConfigItems.add(item);
    }

    @Override
    public final void addCurrentConfigSet(String configSet) {
        currentConfigSet.add(configSet);
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        dirty = isDirty;
    }

    @Override
    public void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating) {
        initConfigTaskUpdating = isInitConfigTaskUpdating;
    }

    @Override
    public void setIsInitedConfig(boolean isInitedConfig) {
        initedConfig = isInitedConfig;
    }

    @Override
    public void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating) {
        updateTaskUpdating = isUpdateTaskUpdating;
    }

    /**
     * 主进程的保存地
     */
    private static final class InstanceHolder {
        /**
         * Class-holder idiom: the JVM builds the instance when InstanceHolder is first touched in
         * getInstance, and class initialization makes that happen once even across threads.
         */
        private static ConfigIncrementalInfoManager instance;
        static {
            instance = new ConfigIncrementalInfoManager();
        }
    }
}
