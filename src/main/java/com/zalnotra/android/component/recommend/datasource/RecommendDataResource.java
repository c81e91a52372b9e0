/*
 * Loads "just for you" recommendation data for one biz id, pages through it, and exposes the
 * cards, components, tab config and paging state to the UI. loadData resets paging and sends a
 * first-page request through RecommendPresenter, and loadMoreData requests the next page; both
 * build the request map in requestRecommendData. Each response comes back to onResult, which
 * either replaces the lists for the first page or appends to them, then calls the
 * RecommendDataCallback. When a response is null or empty, reset starts LoadCacheTask for the home
 * biz id, which reads a persisted response from disk and hands its components to the UI. The cache
 * is skipped once a server response has set the render source type in JfyDataPools.
 */
package com.zalnotra.android.component.recommend.datasource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.bean.RecommendFatigue;
import com.zalnotra.android.component.recommend.bean.RecommendPagingBean;
import com.zalnotra.android.component.recommend.bean.RecommendTitle;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.keywords.RecommendKeywords;
import com.zalnotra.android.component.recommend.remote.RecommendPresenter;
import com.zalnotra.android.component.recommend.remote.RecommendResult;
import com.zalnotra.android.component.recommend.util.FatigueToastHelper;
import com.zalnotra.android.component.recommend.util.JfyDataPools;
import com.zalnotra.android.component.recommend.view.ResultCallback;
import com.zalnotra.android.component.recommendation.been.RecommendBaseMtop;
import com.zalnotra.android.component.recommendation.been.RecommendCollectVoucherMtop;
import com.zalnotra.android.component.recommendation.been.RecommendDislikeMtop;
import com.zalnotra.android.component.recommendation.been.RecommendFeedbackMtop;
import com.zalnotra.android.component.recommendation.been.RecommendInsertMtop;
import com.zalnotra.android.component.recommendation.been.component.IRecommendationComponent;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendTileV12Component;
import com.zalnotra.android.component.recommendation.chameleno.RecommendChameleonHelper;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;
import com.zalnotra.android.component.recommendation.track.RecommendTracker;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.component.utils.RecommendCacheUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * recommend data source
 */
public class RecommendDataResource implements IRecommendDataResource, ResultCallback, CacheRefreshable {

    private static final String TAG = "RecommendDataResource";
    /**
     * biz id
     */
    final String bizId;
    /**
     * next page to request
     */
    private int pageNum = 0;
    /**
     * true until a response with data arrives
     */
    private boolean requestSucceeded = true;
    /**
     * has more ?
     */
    private boolean hasMoreData = true;
    /**
     * is requesting?
     */
    private boolean requesting = false;
    /**
     * First-page server response, set only in onResult's first-page branch; LoadCacheTask reads it
     * to decide whether a cached file may still be used, and the paging and feedback-config
     * getters read from it.
     */
    private RecommendResult recommendResult;
    //jfy data -> RecommendCard
    private ArrayList recommendCards;
    //jfy data -> RecommendComponent
    private ArrayList recommendComponents;
    /**
     * Receives onSuccess with the changed index range or onFailure; every onResult outcome reaches
     * it when set.
     */
    private RecommendDataCallback callback;
    /**
     * Called when LoadCacheTask has applied cached components.
     */
    private IRecommendDataResource.IRecommendDataObtain dataObtainListener;
    /**
     * Called only for a first-page response when isFirstTab is true.
     */
    private IRecommendDataResource.IRecommendTabDataObtain tabDataObtainListener;
    /**
     * Replaced as a whole, never appended to, by the cache task and by a first-tab response.
     */
    private List<JSONObject> tabConfigList;
    private JSONObject extraParams;
    /**
     * The last map sent to the presenter, including the keys requestRecommendData added to it.
     */
    private Map<String, Object> mainTabRequestParams;
    /**
     * Set once LoadCacheTask finishes, whatever its result, so reset never starts a second cache
     * load.
     */
    private boolean cacheLoaded = false;
    private LoadCacheTask loadCacheTask;
    /**
     * Maps a server-reported current page to its page size, e.g. currentPage "2" and pageSize "20"
     * store 2 -> 20; loadData clears it.
     */
    private SparseIntArray pageSizes;
    /**
     * Parsed from paging.totalPage on each successful response and left unchanged when that value
     * does not parse.
     */
    private int totalPageCount;
    private String scene;

    /**
     * Both lists are copied under their own monitor by the getters at the end of the class.
     */
    private final ArrayList clickedItems = new ArrayList();
    private final ArrayList exposuredItems = new ArrayList();

    private RecommendTitle recommendTitle;
    private RecommendFatigue recommendFatigue;

    @Nullable
    private RefreshTabBarListener refreshTabBarListener;

    /**
     * Integer.MAX_VALUE until setInsertRefreshPosition supplies a position.
     */
    private int insertRefreshPosition = Integer.MAX_VALUE;

    private RecommendPresenter presenter;

    /**
     * Starts with empty card and component lists and attaches this instance, which implements
     * ResultCallback, as the presenter's view.
     */
    public RecommendDataResource(String bizId) {
        this.bizId = bizId;
        recommendCards = new ArrayList();
        recommendComponents = new ArrayList();
        if (presenter == null) {
            presenter = new RecommendPresenter();
        }
        presenter.attachView(this);

    }

    // builds chameleon components for cached items that were stored without them
    static ArrayList buildComponents(RecommendDataResource resource, List list, String dataFrom) {
        // Always returns a list, empty when the input is empty or no item yields a component.
        ArrayList components = new ArrayList<>();
        if (CollectionUtils2.isEmpty(list)) {
            a_2.x("RecommendFactory", "recommend array data is null");
        } else {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                JSONObject itemData = (JSONObject) list.get(i);
                // A null element has no dataType, so it is skipped like an item without one.
                String dataType = itemData != null ? itemData.getString("dataType") : null;
                // Every item with a dataType gets chameleon_scene set to "homepage" in place, even
                // when no component is built for it.
                if (!TextUtils.isEmpty(dataType)) {
                    itemData.put("chameleon_scene", "homepage");
                    IRecommendationComponent component = null;
                    // Only "skuV2" items can produce a component; any other dataType leaves
                    // component null and the item is dropped.
                    if ("skuV2".equals(dataType)) {
                        // The scene-specific template name is tried first, then the generic one;
                        // for dataType "skuV2" these are "chameleon_jfy_skuV2_homepage" and
                        // "chameleon_jfy_skuV2", and if neither is allowed the item is dropped.
                        String sceneElementName = "chameleon_jfy_" + dataType + "_" + "homepage";
                        String elementName = "chameleon_jfy_" + dataType;
                        ChameleonBaseComponent chameleonComponent = null;
                        try {
                            // A conversion failure is swallowed and replaced by an empty component
                            // that still carries the raw JSON.
                            chameleonComponent = itemData.toJavaObject(ChameleonBaseComponent.class);
                        } catch (Exception e) {
                        }
                        if (chameleonComponent == null) {
                            chameleonComponent = new ChameleonBaseComponent();
                        }
                        chameleonComponent.originalJson = itemData;
                        RecommendChameleonHelper helper = RecommendChameleonHelper.INSTANCE;
                        if (helper.isTemplateAllowed(sceneElementName)) {
                            chameleonComponent.elementName = sceneElementName;
                            component = chameleonComponent;
                        } else if (helper.isTemplateAllowed(elementName)) {
                            chameleonComponent.elementName = elementName;
                            component = chameleonComponent;
                        }
                    }
                    if (component instanceof RecommendTileV12Component) {
                        JSONObject originalJson = ((RecommendTileV12Component) component).originalJson;
                        if (originalJson != null) {
                            originalJson.put("isGreyBg", Boolean.TRUE);
                        }
                    }
                    // Each component is tagged with where its data came from ("cache" or "file")
                    // before being wrapped.
                    if (component != null) {
                        JSONObject itemConfig = new JSONObject();
                        itemConfig.put("dataFrom", dataFrom);
                        component.setItemConfig(itemConfig);
                        components.add(new JustForYouV2Item(component));
                    }
                }
            }
        }
        return components;
    }

    @SuppressLint("StaticFieldLeak")
    private final class LoadCacheTask extends AsyncTask<Void, Void, RecommendResult> {

        @Override
        protected RecommendResult doInBackground(Void[] params) {
            long startMs = SystemClock.uptimeMillis();
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            } catch (Throwable th) {

            }
            RecommendResult recommendResult = null;
            String filePath = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.getFileStorePath(LazGlobal.application);
            // The cache file name depends on the personalization authorization, so data cached
            // under one setting is not read under the other.
            boolean hasPer = UserAuthorizeMgr.getInstance().isUserAuthorize("PERSONALIZATION");

            File f = new File(filePath, RecommendCacheUtils.resolveCacheFile(LazGlobal.application, bizId,
                    hasPer));
            if (f.exists()) {
                try {
                    byte[] data = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.readFileOrNull(f);
                    if (data != null && data.length > 0) {
                        // The parse is skipped when a server response has already arrived.
                        if (RecommendDataResource.this.recommendResult == null) {
                            recommendResult = JSON.parseObject(data, RecommendResult.class);

                            // A result labelled "cache" comes from this first read; its tab config
                            // is copied right away.
                            if (recommendResult != null && !CollectionUtils2.isEmpty(recommendResult.data)) {
                                recommendResult.dataFrom = "cache";

                                tabConfigList = new ArrayList<>();
                                if (recommendResult.tabConfig != null) {
                                    tabConfigList.addAll(recommendResult.tabConfig);
                                }

                                if (CollectionUtils2.isEmpty(recommendResult.recommendComponents)) {
                                    recommendResult.recommendComponents = buildComponents(RecommendDataResource.this,
                                            recommendResult.data, recommendResult.dataFrom);
                                }

                                a_2.n(TAG, "load cache done cost: " + (SystemClock.uptimeMillis() - startMs)
                                        + "Ms");
                                return recommendResult;
                            }
                        }
                    }
                } catch (Throwable err) {
                }
            }

            // The same path is read again; a result from this attempt is labelled "file", and the
            // server-response check happens after parsing here.
            try {
                byte[] data = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.readFileOrNull(
                        new java.io.File(android.taobao.windvane.extra.jsbridge.JsBridgeUtils.getFileStorePath(LazGlobal.application),
                                RecommendCacheUtils.resolveCacheFile(LazGlobal.application, bizId, hasPer)));
                if (data != null && data.length > 0) {
                    recommendResult = JSON.parseObject(data, RecommendResult.class);
                    if (recommendResult != null && !CollectionUtils2.isEmpty(recommendResult.data)
                            && RecommendDataResource.this.recommendResult == null) {
                        long getFileDataDoneMs = SystemClock.uptimeMillis();

                        recommendResult.dataFrom = "file";
                        tabConfigList = new ArrayList<>();
                        if (recommendResult.tabConfig != null) {
                            tabConfigList.addAll(recommendResult.tabConfig);
                        }

                        if (CollectionUtils2.isEmpty(recommendResult.recommendComponents)) {
                            recommendResult.recommendComponents = buildComponents(RecommendDataResource.this,
                                    recommendResult.data, recommendResult.dataFrom);
                        }

                        a_2.n(TAG, "load file done cost: " + (getFileDataDoneMs - startMs)
                                + "Ms");
                        return recommendResult;
                    }
                }
            } catch (Throwable err) {
            }

            long endMs = SystemClock.uptimeMillis();
            a_2.n(TAG, "load cache and file fail, cost: " + (endMs - startMs) + "Ms");
            // Null here makes onPostExecute apply nothing.
            return null;
        }

        @Override
        protected void onPostExecute(RecommendResult recommendResult) {
            // Cleared and set before any early return so reset can never start another load.
            cacheLoaded = true;
            loadCacheTask = null;
            a_2.n(TAG, "load cache done: " + recommendResult + ", size: " + recommendCards.size());
            if (!TextUtils.isEmpty(JfyDataPools.getInstance().getJfyRenderSourceType())) {
                a_2.n(TAG, "onPostExecute, has load data:" + JfyDataPools
                        .getInstance().getJfyRenderSourceType());
                return;
            }

            try {
                if (null != recommendResult && recommendCards.size() == 0){
                    tabConfigList = new ArrayList<>();
                    if (recommendResult.tabConfig != null) {
                        tabConfigList.addAll(recommendResult.tabConfig);
                    }

                    // Only the components list is filled from the cache; recommendCards keeps its
                    // size.
                    recommendComponents.addAll(recommendResult.recommendComponents);
                    recommendTitle = recommendResult.title;
                    // Records "cache" or "file" as the render source, which also blocks a later
                    // cache apply.
                    JfyDataPools.getInstance().setJfyRenderSourceType(recommendResult.dataFrom);

                    if (dataObtainListener != null){
                        dataObtainListener.onDataObtained();
                    }

                    // Cached data is not paged further, so more-data state is turned off.
                    hasMoreData = false;
                }
            } catch (Throwable th) {
                a_2.e(TAG, "load cache or file exception");
            }

        }
    }

    @Override
    public void loadData(Map map) {
        // A load while a request is in flight clears the flag and forces a new first-page request;
        // test builds show a toast when Config.TEST_ENTRY is set.
        if(requesting) {
            requesting = false;
            if (Config.TEST_ENTRY) {
                LazToast.makeText(LazGlobal.application, "hp test, recommend force force force", Toast.LENGTH_SHORT).show();
            }
        }
        if(requesting) {
            a_2.c(TAG, "request exist when first load " + pageNum + " page");
            return;
        }

        pageNum = 0;
        if (recommendResult != null) {
            recommendResult.paging.totalPage = "0";
        }
        requesting = true;
        if (null != pageSizes) {
            pageSizes.clear();
        }
        requestRecommendData(map, true);
    }

    /**
     * Adds keys to the caller's map in place when it is non-null, otherwise builds a new map, then
     * sends it for the current pageNum with a fresh sequence number.
     */
    private void requestRecommendData(Map requestMap, boolean isFirstTab) {

        a_2.n(TAG, "RecommendDataSource request recommendData pageNum: " + pageNum + ", isFirstTab: " + true);
        // prepare data

        // biz id
        String bizId = this.bizId;

        // Keyword history is sent only on load-more requests and only when the first page set a
        // positive upload limit.
        if (RecommendKeywords.getInstance().getUploadLimitCount() > 0 && !isFirstTab) {
            // Elapsed time since the last send, e.g. a last send 10000 ms ago gives "10000"; the
            // last-send time is then reset to now.
            long expTm = System.currentTimeMillis() - JfyDataPools.getInstance().getJfyLastTimeMs();
            String pageExpTimeMs = String.valueOf(expTm);
            RecommendKeywords.getInstance().setPageExpTimeMs(pageExpTimeMs);
            ArrayList recentKeywords = RecommendKeywords.getInstance().getRecentKeywords(
                    RecommendKeywords.getInstance().getUploadLimitCount());

            JSONObject keywordsJson = new JSONObject();
            keywordsJson.put("pageExpTimeMs", RecommendKeywords.getInstance().getPageExpTimeMs());
            if (!CollectionUtils2.isEmpty(recentKeywords)) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.addAll(recentKeywords);
                keywordsJson.put("itemsClick", jsonArray);
            }
            if(null == requestMap){
                requestMap = new HashMap<>();
            }
            requestMap.put("jfyKeywords", keywordsJson);

            JfyDataPools.getInstance().setJfyLastTimeMs(System.currentTimeMillis());
        }
        if (extraParams != null) {
            if(null == requestMap){
                requestMap = new HashMap<>();
            }
            requestMap.put("jfy_request_extra_params", extraParams);
        }

        if(null == requestMap){
            requestMap = new HashMap<String, Object>();
        }
        // The scene key is always written, with a null value if setScene was never called.
        requestMap.put("scene",scene);
        mainTabRequestParams = requestMap;


        if(presenter != null) {
            presenter.requestRecommend(pageNum, bizId, requestMap, RecommendViews.nextSequence());
        }
    }



    @Override
    public void onResult(RecommendResult data, boolean isFirstTab, JSONObject response) {
        String logMark = "";
        int start = 0;
        requesting = false;

        if (data == null) {
            // response null

            if (Config.TEST_ENTRY) {
                LazToast.makeText(LazGlobal.application, "error: hp only test entry jfy null", Toast.LENGTH_SHORT).show();
            }

            logMark = "recommend server return null ";

            // notify
            if(callback != null) {
                callback.onFailure();
            }
        } else if (CollectionUtils2.isEmpty(data.data) ||
                CollectionUtils2.isEmpty(data.recommendComponents)) {
            // response empty

            if (Config.TEST_ENTRY) {
                LazToast.makeText(LazGlobal.application, "error: hp only test entry jfy empty", Toast.LENGTH_SHORT).show();
            }

            logMark = "recommend server return empty ";

            RecommendTracker.reportDataException("recommendDataEmpty", "is_default");

            // notify
            if(callback != null) {
                callback.onFailure();
            }
        } else {
            // success

            logMark = "RecommendDataSource server back success";
            a_2.n(TAG, logMark);

            // A successful response turns off the flag that hasMoreData() reports.
            requestSucceeded = false;

            if (isFirstTab) {
                RecommendKeywords.getInstance().clear();
            }
            if (null == pageSizes) {
                pageSizes = new SparseIntArray();
            }

            RecommendPagingBean pagingInfo = data.paging;
            // A missing paging block counts as page 0, and an unparsable value gives -1, which
            // stops the entry from being stored.
            int currentPage = ParseUtils.parseIntOr((pagingInfo != null) ? pagingInfo.currentPage : "0", -1);
            int pageSize = ParseUtils.parseIntOr(data.pageSize, -1);
            if (currentPage >= 0 && pageSize >= 0) {
                pageSizes.put(currentPage, pageSize);
            }
            String pageCount = pagingInfo != null ? pagingInfo.totalPage : "0";
            // Taken before pageNum is advanced, so it tells whether this response answers the
            // page-0 request.
            boolean firstPage = pageNum == 0;
            try {
                this.totalPageCount = Integer.parseInt(pageCount);
                // Advances only while pages remain: with totalPage "3", a response at pageNum 0
                // moves it to 1, while a response at pageNum 2 finds 2 < 2 false and ends paging;
                // an unparsable totalPage leaves pageNum and hasMoreData as they were.
                if (pageNum < this.totalPageCount - 1) {
                    hasMoreData = true;
                    pageNum++;
                } else {
                    a_2.c(TAG, "recommend resource has no more data");
                    hasMoreData = false;
                }
            }catch (Exception e) {
                androidx.fragment.app.v_2.c(e, new StringBuilder("refresh jfy error : "), TAG);
            }

            // Marks server data as the render source, which makes a later LoadCacheTask result be
            // ignored.
            JfyDataPools.getInstance().setJfyRenderSourceType("server");
            // A response to a request made at pageNum 0 is the first page, so this branch
            // replaces the lists instead of appending to them.
            if (firstPage) {

                this.recommendResult = data;

                // prepare data
                recommendCards = new ArrayList();
                recommendCards.addAll(data.data);
                recommendTitle = data.title;
                recommendFatigue = data.fatigueNotify;

                recommendComponents = new ArrayList();
                recommendComponents.addAll(data.recommendComponents);

                if (tabDataObtainListener != null && isFirstTab) {
                    tabDataObtainListener.onTabDataObtained();
                }
                if (isFirstTab) {
                    tabConfigList = new ArrayList<>();
                    if (data.tabConfig != null) {
                        tabConfigList.addAll(data.tabConfig);
                    }

                    // Reads from the result just stored above; a missing paging block or
                    // unparsable value sets the upload limit to 0, which turns off keyword uploads
                    // in requestRecommendData.
                    int maxUploadCount = (recommendResult.paging == null) ? 0 :
                            ParseUtils.parseIntOr(recommendResult.paging.maxUploadCount, 0);
                    RecommendKeywords.getInstance().setUploadLimitCount(maxUploadCount);

                    // persist the response in the background
                    response.put("useTppData", data.useTppData);
                    boolean hasPer = data.personalization;
                    TaskExecutor.execute((byte) 1, new CacheWriteTask(this, hasPer, response));

                    //embedded mtop
                    JSONArray mtopArray = data.recommendMtops;
                    int capacity = 4;
                    HashMap<String, RecommendBaseMtop> cacheMtops = new HashMap<>(capacity);
                    if (mtopArray == null) {
                        a_2.x("RecommendFactory", "recommend mtop data is invalid");
                    } else {
                        // Each embedded entry is mapped to a class by its type; entries with an
                        // empty or unknown type are skipped, and a later entry with the same type
                        // replaces an earlier one in the map.
                        for (int i = 0; i < mtopArray.size(); i++) {
                            JSONObject itemData = mtopArray.getJSONObject(i);
                            String type = itemData.getString("type");
                            if (TextUtils.isEmpty(type))
                                continue;
                            RecommendBaseMtop mtop = null;
                            switch (type) {
                                case "jfyFeedbackCard":
                                    mtop = mtopArray.getObject(i, RecommendFeedbackMtop.class);
                                    break;
                                case "jfyCollectVoucher":
                                    mtop = mtopArray.getObject(i, RecommendCollectVoucherMtop.class);
                                    break;
                                case "jfyInsertCard":
                                    mtop = mtopArray.getObject(i, RecommendInsertMtop.class);
                                    break;
                                case "jfyDislike":
                                    mtop = mtopArray.getObject(i, RecommendDislikeMtop.class);
                                    break;
                            }
                            if (mtop != null)
                                cacheMtops.put(type, mtop);
                        }

                    }

                    // The helper's cache is replaced with this map even when it is empty.
                    FatigueToastHelper.replaceCache(cacheMtops);

                    ParseUtils.parseIntOr(data.maxInsertTimes, 2);
                }

                // Only first-page responses trigger the tab bar refresh.
                if (this.refreshTabBarListener != null) {
                    this.refreshTabBarListener.onRefresh();
                }
            } else {
                //use append items here
                start = recommendCards.size();
                recommendCards.addAll(data.data);
                recommendComponents.addAll(data.recommendComponents);
            }
            a_2.n(TAG, "server back and to notify dataCallback: " + this.callback);

            // notify
            if(callback != null) {
                // The range ends at the last index of the whole card list; for a first page it
                // starts at 0.
                callback.onSuccess(start, recommendCards.size() -1);
            }
            return;
        }

        a_2.n(TAG, logMark);

        // Both failure paths end here, which may start the cache load.
        reset();
    }

    @Override
    public void loadMoreData(Map map) {
        if(requesting) {
            return;
        }

        requesting = true;
        requestRecommendData(map, false);
    }

    @Override
    public boolean isEmpty() {
        // Answers with the in-flight flag, true from a load call until onResult runs.
        return requesting;
    }

    @Override
    public boolean isLoading() {
        // Answers with the negation of the more-pages flag that onResult and the cache task set.
        return !hasMoreData;
    }

    @Override
    public boolean hasMoreData() {
        // Answers with requestSucceeded, true until a successful response arrives and again after
        // refresh2.
        return requestSucceeded;
    }


    @Override
    public void reset() {
        a_2.n(TAG, "load cache load: " + cacheLoaded + ", task: " + loadCacheTask + ", id: " + null);
        if(!cacheLoaded && loadCacheTask == null && recommendResult == null && bizId.equals(Scene.BIZ_HOME.biz_id)) {
            loadCacheTask = new LoadCacheTask();
            loadCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh2() {
        requestSucceeded = true;
        hasMoreData = true;
    }

    @Override
    public RecommendTitle getRecommendTitle() {
        return recommendTitle;
    }

    @Override
    public void setDataObtainListener(IRecommendDataObtain listener) {
        this.dataObtainListener = listener;
    }

    @Override
    public void setCallback(RecommendDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecommendDataCallback getCallback() {
        return this.callback;
    }

    @Override
    public List<JSONObject> getRecommendCards() {
        // Returns the live list, which a first-page response replaces with a new instance.
        return recommendCards;
    }

    @Override
    public Map<String, Object> getMainTabRequestParams() {
        return mainTabRequestParams;
    }

    @Override
    public List<JustForYouV2Item> getRecommendComponents() {
        return recommendComponents;
    }

    @Override
    public RecommendPagingBean getRecommendPagingInfo() {
        // Null until a first-page server response has been stored.
        return recommendResult == null ? null : recommendResult.paging;
    }

    @Override
    public void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void setTabDataObtainListener(IRecommendTabDataObtain tabDataObtainListener) {
        this.tabDataObtainListener = tabDataObtainListener;
    }

    @Override
    public List<JSONObject> getTabConfigList() {
        return tabConfigList;
    }

    public void setInsertRefreshing(boolean enable) {

    }

    @Override
    public void setPreloadCallBack(RefreshTabBarListener callBack) {
        this.refreshTabBarListener = callBack;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public int getInsertRefreshPosition() {
        return insertRefreshPosition;
    }

    @Override
    public int getMaxShowPageNum() {
        // Returns the next page index to request, the same value as getPageNum.
        return pageNum;
    }

    @Override
    public JSONObject getNegFeedbackConfig() {
        // Needs a first-page server response, since recommendResult is set nowhere else.
        return recommendResult.negFeedbackConfig;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public int getPageSize(){
        // Returns the total page count parsed from the last successful response, not a per-page
        // item count.
        return totalPageCount;
    }

    @Override
    public String getCurrentTabKey() {
        return "";
    }

    public Context getViewContext() {
        return LazGlobal.application;
    }

    public void setInsertRefreshPosition(int position) {
        this.insertRefreshPosition = position;
    }

    @Override
    public String getTabID() {
        return null;
    }

    @Override
    public int getTabIndex() {
        return -1;
    }

    @Override
    public List<String> getClickedItem() {
        // Returns a copy taken while holding the list's monitor, so callers get a snapshot that
        // later changes do not affect.
        synchronized (clickedItems) {
            return new ArrayList<>(clickedItems);
        }
    }

    @Override
    public List<String> getExposuredItem() {
        synchronized (exposuredItems) {
            return new ArrayList<>(exposuredItems);
        }
    }

    @Override
    public RecommendFatigue getRecommendFatigue() {
        return recommendFatigue;
    }
}
