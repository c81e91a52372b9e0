/*
 * Holds one recommendation data resource per bizId, and one per home sub-tab, plus the shared
 * tab-bar resource. Callers fetch resources through getOrCreateResource. It lazily creates each
 * one, registers this repo as its data listener and caches it in a concurrent map, using a
 * double-checked lock so one key yields one instance. When a resource reports data, the repo
 * passes that to the tab resource's cache listener. The refresh, param and preload methods mostly
 * act on the default resource, which is the one for Scene.BIZ_HOME.
 */
package com.zalnotra.android.component.recommend.datasource;

import android.support.v4.media.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.util.JfyDataPools;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecommendRepo implements IRecommendDataResource.IRecommendTabDataObtain, IRecommendDataResource.IRecommendDataObtain {

    private final String bizId;
    /**
     * Created once in the constructor and never replaced, so getRecommendTabs always returns the
     * same object.
     */
    private RecommendTabResource tabResource;
    /**
     * 存放Tab对应的数据资源
     */
    private ConcurrentHashMap<String, IRecommendDataResource> tabResources = new ConcurrentHashMap<>();
    /**
     * Non-tab resources keyed by plain bizId, as opposed to tabResources, which are keyed per home
     * sub-tab.
     */
    private ConcurrentHashMap<String, IRecommendDataResource> resources = new ConcurrentHashMap<>();
    /**
     * Applied only to non-tab resources, and only when they are created; setting it later does not
     * reach resources that already exist.
     */
    private JSONObject expParams;
    public RecommendRepo(String bizId){
        this.bizId = bizId;
        tabResource = new RecommendTabResource();
    }

    @Override
    public void onTabDataObtained() {
        //Tab信息接加载完成不用通知
    }

    /**
     * Runs on any resource created here, since each one is given this repo through
     * setDataObtainListener.
     */
    @Override
    public void onDataObtained() {
        //数据加载完成通知tab
        tabResource.notifyCacheListener();
    }

    /** Drops the resources kept for this repo's tabs and pages; they are made again on use. */
    public void clearRepoCache() {
        tabResources.clear();
        resources.clear();
    }

    /**
     * Calls refresh2 on every cached resource, tab and non-tab alike; compare refreshTabs, which
     * calls only CacheRefreshable.refresh on tab resources.
     */
    public void refreshAll(){
        for (Map.Entry<String, IRecommendDataResource> entry : tabResources.entrySet()) {
            entry.getValue().refresh2();
        }
        for (Map.Entry<String, IRecommendDataResource> entry : resources.entrySet()) {
            entry.getValue().refresh2();
        }
    }

    /**
     * Returns null when the packet has no bizId. Home packets carrying a sub_tab go to the per-tab
     * map. All others share one resource per bizId, so the sceneValue of the first packet for a
     * bizId sticks, and later packets with another sceneValue get that same instance.
     */
    public final IRecommendDataResource getOrCreateResource(JSONObject packet) {
        String bizId = packet.getString("bizId");
        String sceneValue = packet.getString("sceneValue");
        String subTab = packet.getString("sub_tab");
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        if (Scene.BIZ_HOME.biz_id.equals(bizId) && !TextUtils.isEmpty(subTab)) {
            return obtainTabResource(bizId, sceneValue, subTab);
        }
        // Lock-free fast path; the check is repeated under the lock because two threads can both
        // miss here.
        if (bizId != null && resources.containsKey(bizId)) {
            return resources.get(bizId);
        }
        synchronized (this) {
            if (resources.containsKey(bizId)) {
                return resources.get(bizId);
            }
            // The resource is put into the map before expParams is applied, so another thread's
            // fast path can see it before it has those params.
            RecommendDataResource resource = new RecommendDataResource(bizId);
            resource.setScene(sceneValue);
            resource.setDataObtainListener(this);
            resources.put(bizId, resource);
            if (this.expParams != null) {
                resource.setExtraParams(expParams);
            }
            return resource;
        }
    }

    private IRecommendDataResource obtainTabResource(@NonNull String bizId, String sceneValue, @NonNull String subTab) {
        // The key is built by d_2.c from bizId, "_" and subTab, so each sub-tab of the home biz
        // gets its own resource.
        String name = d_2.c(bizId, "_", subTab);
        if (tabResources.containsKey(name)) {
            return tabResources.get(name);
        }

        synchronized (this) {
            if (tabResources.containsKey(name)) {
                return tabResources.get(name);
            }

            // Tab resources are created with the home bizId and never receive expParams.
            RecommendDataResource resource = new RecommendDataResource(bizId);
            resource.setScene(sceneValue);
            resource.setDataObtainListener(this);
            tabResources.put(name, resource);
            return resource;
        }
    }

    /**
     * Only tab resources that implement CacheRefreshable are refreshed; the others and all non-tab
     * resources are skipped.
     */
    public final void refreshTabs() {
        for (Map.Entry<String, IRecommendDataResource> entry : tabResources.entrySet()) {
            IRecommendDataResource value = entry.getValue();
            if (value instanceof CacheRefreshable) {
                ((CacheRefreshable) value).refresh();
            }
        }
    }

    public String getBizId() {
        return bizId;
    }

    /**
     * May create the home resource as a side effect, and returns null if the built scene packet
     * has no bizId.
     */
    public IRecommendDataResource getDefaultDataResource() {
        return getOrCreateResource(com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(Scene.BIZ_HOME));
    }

    /** Whether the home recommendations have another page to load. */
    public boolean hasMoreData() {
        IRecommendDataResource resource = getDefaultDataResource();
        return resource != null && resource.hasMoreData();
    }

    public IRecommendTabResource getRecommendTabs() {
        return tabResource;
    }

    /**
     * Loads the next page with the given params only while the home resource reports more data;
     * otherwise the call does nothing.
     */
    public final void updateParams(@Nullable HashMap params) {
        if (getDefaultDataResource() != null) {
            if (getDefaultDataResource().hasMoreData()) {
                getDefaultDataResource().loadData(params);
            }
        }
    }

    public void setPreloadListener(IRecommendDataResource.RefreshTabBarListener listener) {
        if (getDefaultDataResource() != null) {
            getDefaultDataResource().setPreloadCallBack(listener);
        }
    }

    public void setRecommendExpParams(JSONObject expParams) {
        this.expParams = expParams;
    }

    /**
     * Schedules a PreloadTask after a delay of 500 through postUiDelayed only if JfyDataPools has
     * no render source type yet; otherwise it just passes a message with the current type to
     * a_2.n.
     */
    public final void loadRecommendCache() {
        if (TextUtils.isEmpty(JfyDataPools.getInstance().getJfyRenderSourceType())) {
            TaskExecutor.postUiDelayed(500, new PreloadTask(this));
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("RecommendRepo", com.ali.ha.fulltrace.a_2.a("loadRecommendCache, has load data:").append(JfyDataPools.getInstance().getJfyRenderSourceType()).toString());
        }
    }

}
