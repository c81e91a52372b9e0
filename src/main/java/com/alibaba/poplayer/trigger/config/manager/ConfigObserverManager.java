/*
 * Loads popup config items on a background AsyncTask and publishes them to the shared
 * IConfigObserverInfo store. updateConfig sets the updating flag, cancels any unfinished task and
 * starts a new ConfigUpdateTask. The background step reads items from the
 * RevampPopLayerInfoManager map first. Unless pre-init mode already gave items, it then reads the
 * adapter's blacklist and config-set keys. Each raw item goes through interceptors, a country
 * filter, the A/B rewrite and the listener's parser, and onPostExecute swaps the lists and version
 * into the store, notifies the listener and clears the flag.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.info.frequency.FrequencyInfoHelper;
import com.alibaba.poplayer.info.misc.MiscInfoStore;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigObserverInfoManager;
import com.alibaba.poplayer.trigger.config.manager.adapter.IConfigObserverInfo;
import com.alibaba.poplayer.trigger.config.manager.interceptor.ConfigInterceptor;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alibaba.poplayer.utils.Monitor;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 从各个配置信息中读取配置并做相应存储管理的类
 *
 */
@Monitor.TargetClass
public class ConfigObserverManager {
    /**
     * Must be non-null while a task runs, because parsing and cache clearing call it without a
     * check; an exception from that ends in an empty or partial result, and only onPostExecute
     * tests it for null.
     */
    private ConfigUpdateListener configListener;

    /**
     * Shared store that every getter reads from; within this class only onPostExecute replaces its
     * lists and version, so callers see the old config until a task finishes.
     */
    @Monitor.TargetField
    private IConfigObserverInfo observerInfo;
    /**
     * 黑名单 key
     */
    private final String blackListKey;
    private int retryCount;

    private volatile String configSetKey;

    private IConfigAdapter configAdapter;

    /**
     * Latest task, replaced on each updateConfig call; an unfinished one is cancelled first, so
     * its onPostExecute never runs.
     */
    private ConfigUpdateTask updateTask;

    public ConfigObserverManager(IConfigAdapter configAdapter, ConfigUpdateListener listener) {
        this.observerInfo = ConfigObserverInfoManager.getInstance();
        this.configAdapter = configAdapter;
        this.blackListKey = "poplayer_black_list";
        this.retryCount = 2;
        this.configListener = listener;
        this.configSetKey = "poplayer_config";
    }

    public final boolean isUpdatingConfig() {
        return this.observerInfo.isUpdatingConfig();
    }




    public IConfigAdapter getConfigAdapter() {
        return this.configAdapter;
    }

    public String getConfigSetKey() {
        return this.configSetKey;
    }

    public String getCurConfigVersion() {
        return observerInfo.getCurConfigVersion();
    }


    public List<String> getCurrentBlackList() {
        return observerInfo.getCurrentBlackList();
    }

    public List<BaseConfigItem> getCurrentConfigItems() {
        return observerInfo.getCurrentConfigItems();
    }

    public List<String> getCurrentConfigSet() {
        return observerInfo.getCurrentConfigSet();
    }

    /**
     * The no-arg form holds three empty lists and is returned on failure or version mismatch, so
     * publishing it clears the current items, ids and blacklist.
     */
    private final class ConfigLoadResult {
        private final List<BaseConfigItem> items;
        private final List<String> indexIds;

        private final List<String> blackList;

        ConfigLoadResult(final ArrayList<BaseConfigItem> items,
                         final ArrayList<String> indexIds,
                         final List<String> blackList) {
            this.items = items;
            this.indexIds = indexIds;
            this.blackList = blackList;
        }

        ConfigLoadResult() {
            this.items = new CopyOnWriteArrayList<BaseConfigItem>();
            this.indexIds = new CopyOnWriteArrayList<String>();
            this.blackList = new CopyOnWriteArrayList<String>();
        }
    }


    /**
     * A task can run only once, so updateConfig builds a new one per call; the Boolean it is
     * executed with reaches updateCacheConfig only as a log value.
     */
    @SuppressLint("StaticFieldLeak")
    private final class ConfigUpdateTask extends AsyncTask<Boolean, Void, ConfigLoadResult> {
        private final Context context;
        String countryCode;
        private final String configVersion;

        /**
         * Any Throwable becomes an empty result, so onPostExecute still runs and clears the
         * updating flag.
         */
        @Override
        protected final ConfigLoadResult doInBackground(final Boolean... isFirst) {
            ConfigLoadResult result = null;
            try {
                result = updateCacheConfig(isFirst[0]);
            } catch (final Throwable e) {
                MtopProvider.logException(false,
                        new StringBuilder("UpdateCacheConfigTask.doInBackground.fail.")
                                .append(e.toString()).toString(), e);
                result = new ConfigLoadResult();
            }

            return result;
        }

        /**
         * Runs on the main thread: marks the store dirty, swaps items, ids and blacklist, sets the
         * version, then notifies the listener with size 0; the updating flag is cleared last, or
         * in the catch if a step throws.
         */
        @Override
        protected final void onPostExecute(final ConfigLoadResult result) {
            try {
                observerInfo.setIsDirty(true);
                observerInfo.setCurrentConfigItems(result.items);
                observerInfo.setCurrentConfigSet(result.indexIds);
                observerInfo.setCurrentBlackList(result.blackList);
                observerInfo.setCurConfigVersion(configVersion);

                if (configListener != null) {
                    configListener.onConfigChanged(configVersion, 0, result.indexIds);
                }
                observerInfo.setIsUpdatingConfig(false);
                MtopProvider.logCommonInfo("configUpdate", "", "onConfigChanged configVersion=%s.", configVersion);
            } catch (final Throwable e) {
                MtopProvider.logException(false, "UpdateCacheConfigTask.onPostExecute.error", e);
                observerInfo.setIsUpdatingConfig(false);
            }
        }

        ConfigUpdateTask(Application context, String configVersion) {
            this.context = context;
            // An empty version falls back to the store's current one; the country code is read
            // once here, on the calling thread, and used for every item.
            this.configVersion = TextUtils.isEmpty(configVersion) ? observerInfo.getCurConfigVersion() : configVersion;
            this.countryCode = PopLayer.getReference().getFaceAdapter().getCountryCode();
        }

        /**
         * Returns null to drop an item. Interceptors rewrite the raw string in order, the country
         * filter applies when prefetch is on, an A/B rewrite may replace the string, the listener
         * parses it, and the extra JSON may drop the item or override its type and params.
         */
        private BaseConfigItem parseConfigItem(String content, final String indexId) {
            final AbstractCollection<ConfigInterceptor> interceptors = AdapterApiManager.getInstance().getInterceptors();
            if (interceptors != null && interceptors.size() >= 1) {
                for (final ConfigInterceptor interceptor : interceptors) {
                    if (interceptor != null) {
                        content = interceptor.intercept(content);
                    }
                }
            }

            if (PopLayer.getReference().getFaceAdapter().getEnablePrefetch()) {
                boolean isoInCompliance = false;
                try {
                    // Works on raw text: for ..."countries":["CN","US"]... the substring runs from
                    // the '[' to just before the first ']' after the key, and a code of US matches
                    // by a plain substring test. A missing key or any exception drops the item.
                    int index = content.indexOf("\"countries\":[");
                    if (index != -1) {
                        int left = content.indexOf("[", index);
                        int right = content.indexOf("]", index);
                        if (left != -1 && right != -1) {
                            String countries = content.substring(left, right);
                            if (countries != null) {
                                if (countries.contains(countryCode)) {
                                    isoInCompliance = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // 解析失败视为不符合
                }

                if (!isoInCompliance) {
                    return null;
                }
            }
            Pair<String, String> abTest = null;

            abTest = ConfigUtils.applyAbTest(content);
            if (null != abTest) {
                content = abTest.second;
            }

            // The stamped json is the final string after interceptors and the A/B rewrite, not the
            // value first read from the source.
            final BaseConfigItem configItem = configListener.parseItem(content);
            if (configItem != null) {
                configItem.indexID = indexId;
                configItem.configVersion = this.configVersion;
                configItem.json = content;
                configItem.sourceType = 0;
                if (abTest != null && !TextUtils.isEmpty(abTest.first)) {
                    configItem.abGroupID = abTest.first;
                }
                final String extra = configItem.extra;
                if (!TextUtils.isEmpty(extra)) {
                    final JSONObject jObject = JSON.parseObject(extra);
                    if (jObject != null) {
                        // When forbidden is present, render_type is never read; the item is
                        // dropped only if forbidden is true and native pop mode is on.
                        if (jObject.containsKey("forbidden")) {
                            if (jObject.getBoolean("forbidden") && RevampPopLayerInfoManager.getInstance().isNativePop()) {
                                return null;
                            }
                        } else if (jObject.containsKey("render_type")) {
                            final String renderType = jObject.getString("render_type");
                            if (!TextUtils.isEmpty(renderType)) {
                                configItem.type = renderType;
                            }
                            final String renderParamsStr = jObject.getString("render_params");
                            if (!TextUtils.isEmpty(renderParamsStr)) {
                                configItem.params = renderParamsStr;
                            }
                        }
                    }
                }
            }
            return configItem;
        }

        /**
         * A non-empty poplayer_version other than "2" aborts with an empty result. Items from the
         * revamp map come first, tagged with their own dataSource; in pre-init mode with at least
         * one such item the adapter is skipped and the blacklist is empty.
         */
        private ConfigLoadResult updateCacheConfig(final boolean isFirst) {
            MtopProvider.logInfo("UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start", isFirst);
            final String cversion = configAdapter.getConfigItemByKey(this.context, "poplayer_version");
            if (!TextUtils.isEmpty(cversion) && !cversion.equals("2")) {
                MtopProvider.trackCommonError("configUpdate", "", "UpdateCacheConfigTask.configSet.version check fail.return.");
                return new ConfigLoadResult();
            }

            final ArrayList<BaseConfigItem> itemList = new ArrayList<BaseConfigItem>();

            Map<String, String> configsFromRevamp = RevampPopLayerInfoManager.getInstance().getRevampConfigItems();
            ArrayList<String> revampIds = new ArrayList<>();
            ArrayList<String> indexIds = new ArrayList<>();
            // This loop has no per-item catch, so one throwing item ends the whole load with an
            // empty result.
            if (configsFromRevamp != null && configsFromRevamp.size() > 0) {
                for (String indexId:configsFromRevamp.keySet()) {
                    String content = configsFromRevamp.get(indexId);
                    BaseConfigItem item = parseConfigItem(content, indexId);

                    if(item != null) {
                        item.dataSource = "mtop";
                        revampIds.add(indexId);
                        indexIds.add(indexId);
                        itemList.add(item);
                    }

                }

            }

            if (RevampPopLayerInfoManager.getInstance().isPreInitPopLayer() && indexIds.size() > 0) {
                //预加载模式下不需要再向下解析
                return new ConfigLoadResult(itemList, indexIds ,new ArrayList<String>());
            }

            List<String> blacklist = null;
            final String blacklistStr = configAdapter.getConfigItemByKey(this.context, ConfigObserverManager.this.blackListKey);
            // Null, empty or a literal pair of quotes means no blacklist; otherwise the value is
            // split on commas without trimming, so "a, b" keeps " b" with its leading space.
            if (blacklistStr == null || "".equals(blacklistStr) || "\"\"".equals(blacklistStr)) {
                blacklist = new ArrayList<String>();
            } else {
                final String[] blackApps = blacklistStr.split(",");
                blacklist = Arrays.asList(blackApps);
            }
            MtopProvider.logInfo("UpdateCacheConfigTask.blacklist.%s", blacklistStr);

            // With an empty config set, the revamp items and blacklist are still returned, but
            // listener caches and the percent and frequency stores are not refreshed.
            if (!parseFromOrange(indexIds, blacklist, itemList , revampIds)) {
                return new ConfigLoadResult(itemList, indexIds, blacklist);
            }

            configListener.clearCache();
            final MiscInfoStore miscInfoStore = PopMiscInfoFileHelper.getInstance();
            miscInfoStore.putConfigPercentEnableFor(itemList, false);
            FrequencyInfoHelper.getInstance().putFrequencyInfos(itemList, false);

            return new ConfigLoadResult(itemList, indexIds,blacklist);
        }

        //从橙子读取当前 indexID，configSet 为空时返回 false
        private boolean parseFromOrange(final ArrayList<String> idList , List<String> blacklist , final ArrayList<BaseConfigItem> itemList , final ArrayList<String> revampIds) {
            //根据configSet的配置去确定配置项
            final String configSetStr = configAdapter.getConfigItemByKey(this.context, ConfigObserverManager.this.configSetKey);
            // This is the only path that returns false, and it leaves both lists unchanged;
            // otherwise the result is true even if no id yields an item.
            if ((configSetStr == null) || "".equals(configSetStr) || "\"\"".equals(configSetStr)) {
                MtopProvider.trackCommonError("configUpdate", "", "UpdateCacheConfigTask.configSet.empty.return.");
                return false;
            }
            MtopProvider.logInfo("UpdateCacheConfigTask.configSet.%s", configSetStr);
            // Ids are trimmed, ids already served by the revamp map are skipped, and a failing
            // item is logged and skipped without stopping the rest, so kept items follow the
            // config-set order after the revamp items.
            final String[] idStrList = configSetStr.split(",");
            for (final String id : idStrList) {
                final String indexId = id.trim();
                if (revampIds.contains(indexId)){
                    //已由 mtop 配置提供
                    continue;
                }
                final String content = configAdapter.getConfigItemByKey(this.context, indexId);
                MtopProvider.logInfo("UpdateCacheConfigTask.config{%s}", content);
                try {
                    final BaseConfigItem configItem = parseConfigItem(content, indexId);
                    if (configItem != null) {
                        configItem.dataSource = "orange";
                        itemList.add(configItem);
                        idList.add(indexId);
                    }
                } catch (Throwable e) {
                    MtopProvider.logException(false, "UpdateCacheConfigTask.parse.error.indexId{" + indexId + "}.content{" + content + "}", e);
                }

            }
            return true;
        }
    }

    /**
     * onPostExecute sets the dirty flag on every publish; clearing it is left to callers of
     * setIsDirty.
     */
    public final boolean isDirty() {
        return this.observerInfo.isDirty();
    }

    /**
     * Outside the main process nothing happens, not even the flag change. The flag is set before
     * cancelling so it stays true across the swap, and only the new task publishes.
     */
    public final void updateConfig(final Application context, String configVersion) {
        // 如果不是主进程，就不进行弹层配置读取
        if (!PopLayer.getReference().isMainProcess()) {
            return;
        }
        this.observerInfo.setIsUpdatingConfig(true);
        if (this.updateTask != null && AsyncTask.Status.FINISHED != this.updateTask.getStatus()) {
            this.updateTask.cancel(true);
        }
        updateTask = new ConfigUpdateTask(context, configVersion);
        this.updateTask.execute(new Boolean[]{false});
    }

    public void setIsDirty(final boolean flag) {
        this.observerInfo.setIsDirty(flag);
    }
}
