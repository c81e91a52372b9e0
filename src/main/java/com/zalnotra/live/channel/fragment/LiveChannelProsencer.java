/*
 * Presents the live channel page: it turns fragment actions (tab choice, pull-to-refresh, paging,
 * batch follow, web tabs) into requests and routes parsed results back into a
 * LiveRequestesManager, which receives the components shown by the fragment's adapter. The fields
 * currentTabId, pageNum, pageSize, timestamp and lastLiveStatus are shared state that decide which
 * request loadNextPage and refreshAll build. showLoading runs before requests are sent, and
 * onLoadComplete moves the fragment to the end state once the manager reports it is no longer
 * loading. Most handlers return early when the fragment has no adapter.
 */
package com.zalnotra.live.channel.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.alvavia.android.login.core.basic.NavRouter;
import com.alvavia.android.login.user.router.LoginRouter;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.channel.ILiveChannelPageStateListener;
import com.zalnotra.live.channel.LiveChannelActivity;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.core.LiveRequestesManager;
import com.zalnotra.live.channel.core.RequestStateListener;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.model.LiveChannelComponentFactory;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.live.channel.mtop.LiveChannelFollowTabRequest;
import com.zalnotra.live.channel.mtop.LiveChannelRoomInfoRest;
import com.zalnotra.live.channel.mtop.LiveChannelTabsRequest;
import com.zalnotra.live.channel.mtop.LiveChannelUserActionReport;
import com.zalnotra.live.channel.mtop.LiveFollowTabRecommendReqst;
import com.zalnotra.live.channel.mtop.LiveTabBannerRequest;
import com.zalnotra.live.channel.skin.ChannelSkinManager;
import com.zalnotra.live.channel.skin.SkinModel;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Description presenter of live channel
 *
 */

public class LiveChannelProsencer {

    /**
     * Checked at the top of every method except getContext and preloadTemplates; when it is
     * non-null and B.a accepts that method's number, the arguments are packed into an array,
     * passed to its b method, and the method's own body is skipped.
     */
    public volatile static a_2 i$c;

    /**
     * live fragment
     */
    private LiveChannelFragment fragment;

    /**
     * componnent factory
     */
    private LiveChannelComponentFactory componentFactory;

    /**
     * Request Manager
     */
    private LiveRequestesManager requestesManager;

    /**
     * Only stored and returned here, through setChannelTabs and getChannelTabs; stays null until
     * setChannelTabs is called.
     */
    private List<JSONObject> channelTabs;

    /**
     * Starts as "0"; set to "Following" by loadFollowTab, to a tab id by selectRoomTab or loadTab,
     * and to the web tab's id by switchWebTab, and refreshAll branches on it.
     */
    private String currentTabId;

    /**
     * Created by loadRecommondFollowTabData and reused by loadRecommendAt, which does nothing
     * while this is still null.
     */
    private LiveFollowTabRecommendReqst followTabRecommendReqst;

    /**
     * Last page requested: 1 after a first-page load, then raised by one per loadNextPage;
     * compared against pageSize in hasMorePages.
     */
    private int pageNum;

    private int pageSize;

    /**
     * Sent with next-page requests only; first-page requests send null instead, without clearing
     * this field.
     */
    private String timestamp;

    /**
     * Passed unchanged to each next-page request, both the follow tab request and the room info
     * request.
     */
    private String lastLiveStatus;

    /**
     * With pageNum 0 and pageSize 1, hasMorePages is true before any load has run.
     */
    public LiveChannelProsencer(LiveChannelFragment fragment) {
        this.fragment = fragment;
        componentFactory = new LiveChannelComponentFactory();
        requestesManager = new LiveRequestesManager(this);
        currentTabId = "0";
        pageNum = 0;
        pageSize = 1;
    }

    private void loadRoomInfo(String tabId) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38861)) {
            patch.b(38861, new Object[]{this, tabId});
            return;
        }

        // First page of a room tab: page 1 with a null timestamp, and pageNum is reset to 1 after
        // sending, so the next loadNextPage asks for page 2.
        LiveChannelRoomInfoRest request
                = new LiveChannelRoomInfoRest(fragment.getContext(), this);
        request.setTabId(tabId);
        request.setPageNum(1);
        request.setTimestamp(null);
        request.sendRequest();
        pageNum = 1;
    }

    private void loadTabBanner(String tabId) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38860)) {
            patch.b(38860, new Object[]{this, tabId});
            return;
        }

        // Sent separately from the room info request; selectRoomTab and loadTab call showLoading
        // once for each of the two.
        LiveTabBannerRequest request = new LiveTabBannerRequest(fragment.getContext(), this);
        request.setTabId(tabId);
        request.sendRequest();
    }


    /**
     * update components
     *
     * @param components
     */
    public final void updateComponents(List<Component> components, List<Component> bufferedComponents) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38866)) {
            patch.b(38866, new Object[]{this, components, bufferedComponents});
            return;
        }

        // Components arriving when the fragment has no adapter are dropped rather than handed to
        // the manager.
        if (fragment.getLazDXLiveChannelRecyAdapter() == null) {
            return;
        }

        // Buffered components go in as pending before the visible ones are appended.
        requestesManager.addPendingComponents(bufferedComponents);
        requestesManager.appendComponents(components);
    }

    public final void setTimestamp(String timestamp) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38892)) {
            patch.b(38892, new Object[]{this, timestamp});
            return;
        }

        this.timestamp = timestamp;
    }

    /**
     * handle tabs
     *
     * @param obj
     */
    public final void handleTabs(JSONObject obj) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38862)) {
            patch.b(38862, new Object[]{this, obj});
            return;
        }

        // The exposure is tracked before the adapter check, so it is recorded even when no adapter
        // exists and nothing is inserted.
        LiveAnchorTracker.track("live_channel", "/New_livestream_channel_page.apitablist.exposure");

        if (fragment.getLazDXLiveChannelRecyAdapter() == null) {
            return;
        }

        // The whole tabs response is serialized back to a string and inserted as the head
        // component.
        requestesManager.insertHeadComponent(componentFactory.createComponent(LiveComponentTag.LIVE_TAG, obj.toJSONString()));

        JSONObject theme = obj.getJSONObject("theme");
        if (theme != null) {
            JSONObject template = theme.getJSONObject("template");
            if (template != null) {
                String templateType = template.getString("type");
                int templateVersion = template.getIntValue("version");
                SkinModel skinModel = ChannelSkinManager.getInstance().getSkinModel();
                // A skin is rebuilt only when the type or version differs; for example, a current
                // skin of version 2 with a template version of 3 calls handleSkinInfo, while an
                // equal type and version keeps the current skin.
                if (!skinModel.style.equals(templateType) || skinModel.skinVersion != templateVersion) {
                    handleSkinInfo(obj);
                }
            }
        }
    }

    /**
     * handle recommed
     */
    public final void handleRecommend(JSONArray recommendeds) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38864)) {
            patch.b(38864, new Object[]{this, recommendeds});
            return;
        }

        LazDXLiveChannelRecyAdapter adapter = fragment.getLazDXLiveChannelRecyAdapter();
        if (adapter == null) {
            return;
        }

        // Inserting at the adapter's current item count places the recommendation block after
        // every existing item.
        requestesManager.insertComponent(
                componentFactory.createComponent(LiveComponentTag.LIVE_RECOMMEND, recommendeds.toJSONString()),
                adapter.getItemCount());
    }

    public final void resetComponents() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38849)) {
            patch.b(38849, new Object[]{this});
            return;
        }

        requestesManager.reset();
    }

    public final void stopRequests() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38867)) {
            patch.b(38867, new Object[]{this});
            return;
        }

        // Leaves only the head components in the manager; the presenter's own paging fields are
        // left unchanged.
        requestesManager.retainHeadComponents();
    }

    /**
     * Select Room Tab
     */
    public final void selectRoomTab(String currentTabId) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38857)) {
            patch.b(38857, new Object[]{this, currentTabId});
            return;
        }

        // showLoading runs twice, once for each of the two requests sent below.
        showLoading();

        showLoading();
        loadRoomInfo(currentTabId);
        loadTabBanner(currentTabId);

        this.currentTabId = currentTabId;
    }

    public final void onLoadComplete() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38869)) {
            patch.b(38869, new Object[]{this});
            return;
        }

        // The loading state ends only after finishLoading leaves the manager reporting
        // isNotLoading; while other requests are still counted as loading, the fragment stays in
        // the loading state.
        requestesManager.finishLoading();

        if (requestesManager.isNotLoading()) {
            fragment.setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        }

    }

    public final void batchFollowHost(JSONObject actionInfo) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38859)) {
            patch.b(38859, new Object[]{this, "BatchFollowHost", actionInfo});
            return;
        }

        // ensureLoggedIn returns true when the user was not logged in and has just been sent to
        // the login page, so no report is made.
        if (ensureLoggedIn()) {
            return;
        }

        resetComponents();

        // The action info is passed through unchanged as extra parameters of a "BatchFollowHost"
        // user action report.
        LiveChannelUserActionReport reportAction
                = new LiveChannelUserActionReport(fragment.getContext(), this);
        reportAction.setActionType("BatchFollowHost");
        reportAction.setOtherParams(actionInfo);
        showLoading();
        reportAction.sendRequest();
    }

    public final void hideWebTab() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38889)) {
            patch.b(38889, new Object[]{this});
            return;
        }

        fragment.hideWebTabIfNecessary();
    }

    public List<JSONObject> getChannelTabs() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38879)) {
            return (List) patch.b(38879, new Object[]{this});
        }

        return channelTabs;
    }

    public LiveChannelComponentFactory getComponentFactory() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38870)) {
            return (LiveChannelComponentFactory) patch.b(38870, new Object[]{this});
        }

        return componentFactory;
    }

    public String getCurrentTabid() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38881)) {
            return (String) patch.b(38881, new Object[]{this});
        }

        return currentTabId;
    }

    public DinamicXEngine getDinamicXEngine() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38871)) {
            return (DinamicXEngine) patch.b(38871, new Object[]{this});
        }

        return fragment.getDinamicXEngine();
    }

    public int getItemCount() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38872)) {
            return ((Number) patch.b(38872, new Object[]{this})).intValue();
        }

        LazDXLiveChannelRecyAdapter adapter = fragment.getLazDXLiveChannelRecyAdapter();
        // Returns 0 when the fragment has no adapter.
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }


    public LiveRequestesManager getLiveRequestesManager() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38883)) {
            return (LiveRequestesManager) patch.b(38883, new Object[]{this});
        }

        return requestesManager;
    }

    public String getLiveUuidFrmHome() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38886)) {
            return (String) patch.b(38886, new Object[]{this});
        }

        return fragment.getLiveUuidFrmHome();
    }

    public final boolean hasMorePages() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38878)) {
            return (Boolean) patch.b(38878, new Object[]{this});
        }

        // With pageSize 3 after a first-page load (pageNum 1), this is true; after two
        // loadNextPage calls pageNum is 3 and it becomes false.
        return pageNum < pageSize;
    }

    public final boolean isPageInvalid() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38885)) {
            return (Boolean) patch.b(38885, new Object[]{this});
        }

        // Inside a LiveChannelActivity the page is invalid only once that activity is destroyed;
        // in any other host it is valid only while the fragment still has a DinamicX engine.
        if (fragment.getActivity() instanceof LiveChannelActivity) {
            return ((LiveChannelActivity) fragment.getActivity()).isDestroyed();
        } else if (fragment.getDinamicXEngine() != null) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean isIdle() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38884)) {
            return (Boolean) patch.b(38884, new Object[]{this});
        }

        // Despite its name, this is true while the manager reports loading is in progress.
        return !requestesManager.isNotLoading();
    }

    public final void loadNextPage() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38854)) {
            patch.b(38854, new Object[]{this});
            return;
        }

        // Paging is skipped while a load is in progress.
        if (isIdle()) {
            return;
        }

        resetComponents();

        // The counter is raised before the request is built, so the first call after a first-page
        // load asks for page 2.
        pageNum++;

        // The follow tab pages through its own request type with no tab id; every other tab pages
        // through the room info request for currentTabId.
        if (TextUtils.equals("Following", currentTabId)) {
            LiveChannelFollowTabRequest request
                    = new LiveChannelFollowTabRequest(fragment.getContext(), this);
            request.setPageNum(pageNum);
            showLoading();
            request.setLastLiveStatus(lastLiveStatus);
            request.setTimestamp(timestamp);
            request.sendRequest();
        } else {
            showLoading();
            LiveChannelRoomInfoRest request = new LiveChannelRoomInfoRest(fragment.getContext(), this);
            request.setTabId(currentTabId);
            request.setPageNum(pageNum);
            request.setLastLiveStatus(lastLiveStatus);
            request.setTimestamp(timestamp);
            request.sendRequest();
        }
    }

    public final boolean ensureLoggedIn() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38887)) {
            return (Boolean) patch.b(38887, new Object[]{this});
        }

        // When logged out, this opens the login route from the fragment's activity and returns
        // true, so callers use true as "stop here".
        if (!LazAccountProvider.getInstance().isLoggedIn()) {
            NavRouter loginRouter = new LoginRouter();
            loginRouter.onCreate(fragment.getActivity());
            loginRouter.navigate("shopapp://native.m.shop.example/login", null);
            return true;
        }

        return false;
    }

    public final void updateAdapterState(boolean flag) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38875)) {
            patch.b(38875, new Object[]{this, Boolean.valueOf(flag)});
            return;
        }

        LazDXLiveChannelRecyAdapter adapter = fragment.getLazDXLiveChannelRecyAdapter();
        if (adapter == null) {
            return;
        }
        // Does nothing when the fragment has no adapter.
        adapter.setTabsRefreshing(flag);
    }

    public final void handleRecommendRequest(LiveFollowTabRecommendReqst request, boolean success) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38874)) {
            patch.b(38874, new Object[]{this, request, Boolean.valueOf(success)});
            return;
        }

        // Passes the recommendation request's outcome to the manager, alongside listeners
        // registered through addRequest.
        requestesManager.notifyStateChanged(request, success);
    }

    public final void onPullDownRefreshDone() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38856)) {
            patch.b(38856, new Object[]{this});
            return;
        }

        fragment.pullDownRefreshNetDone();

    }


    public final void loadFollowTab() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38851)) {
            patch.b(38851, new Object[]{this});
            return;
        }

        // The first follow tab page also uses page 1 with a null timestamp, like loadRoomInfo.
        LiveChannelFollowTabRequest request
                = new LiveChannelFollowTabRequest(fragment.getContext(), this);
        request.setPageNum(1);
        request.setTimestamp(null);
        pageNum = 1;
        // Registered with the manager before it is sent, so the manager already holds the listener
        // when a response arrives.
        addRequest(request);
        showLoading();
        // A recommendation request is started alongside the follow list; it calls showLoading
        // itself, so two loads are begun here.
        loadRecommondFollowTabData();
        request.sendRequest();
        // The tab id is switched only after both requests are sent.
        currentTabId = "Following";
    }

    /**
     * refresh all
     */
    public final void refreshAll() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38855)) {
            patch.b(38855, new Object[]{this});
            return;
        }

        // A refresh is ignored while a load is in progress.
        if (isIdle()) {
            return;
        }
        requestesManager.prepareRefresh();
        resetComponents();

        // The tab list itself is reloaded only for the "Following" and default "0" tabs; "Explore"
        // and other tab ids keep the existing tabs.
        if (TextUtils.equals(currentTabId, "Following") || TextUtils.equals(currentTabId, "0")) {
            showLoading();
            LiveChannelTabsRequest request
                    = new LiveChannelTabsRequest(fragment.getContext(), this);
            request.sendRequest();
        }

        // For example, currentTabId "Following" reloads the follow tab, "Explore" or "0" goes
        // through selectRoomTab, and any other id, such as a web tab id set by switchWebTab, goes
        // through loadTab.
        if (TextUtils.equals("Following", currentTabId)) {
            loadFollowTab();
        } else if (TextUtils.equals(currentTabId, "Explore") || TextUtils.equals(currentTabId, "0")) {
            selectRoomTab(currentTabId);
        } else {
            loadTab(currentTabId);
        }
    }

    public final void loadRecommendAt(int position) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38853)) {
            patch.b(38853, new Object[]{this, Integer.valueOf(position)});
            return;
        }

        // Requires loadRecommondFollowTabData to have run first; before that, no refresh happens.
        if (followTabRecommendReqst == null) {
            return;
        }

        resetComponents();

        // The same request object is resent with a new target position, and it is registered again
        // with the manager before sending.
        followTabRecommendReqst.setRefreshComponentPosition(position);

        addRequest(followTabRecommendReqst);
        showLoading();
        followTabRecommendReqst.sendRequest();
    }

    public final void addRequest(RequestStateListener requestStateListener) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38873)) {
            patch.b(38873, new Object[]{this, requestStateListener});
            return;
        }

        // Every request passed here is registered with the manager, which is then notified of that
        // request's state.
        requestesManager.registerListener(requestStateListener);
    }

    public void setChannelTabs(List<JSONObject> channelTabs) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38880)) {
            patch.b(38880, new Object[]{this, channelTabs});
            return;
        }

        this.channelTabs = channelTabs;
    }

    public void setLastLiveStatus(String lastLiveStatus) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38882)) {
            patch.b(38882, new Object[]{this, lastLiveStatus});
            return;
        }

        this.lastLiveStatus = lastLiveStatus;
    }

    public void setPageSize(int pageSize) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38877)) {
            patch.b(38877, new Object[]{this, Integer.valueOf(pageSize)});
            return;
        }

        // Zero or negative sizes are stored as 1; for example, setPageSize(0) gives pageSize 1, so
        // hasMorePages is false once pageNum reaches 1.
        this.pageSize = pageSize;
        if (pageSize <= 0) {
            this.pageSize = 1;
        }
    }

    public void setPageStateListener(ILiveChannelPageStateListener pageStateListener) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38848)) {
            patch.b(38848, new Object[]{this, pageStateListener});
            return;
        }

        // The same listener is given to both the fragment and the manager.
        fragment.setPageStateListener(pageStateListener);
        requestesManager.setPageStateListener(pageStateListener);
    }

    public final void showLoading() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38868)) {
            patch.b(38868, new Object[]{this});
            return;
        }

        // The fragment is switched to the loading state only for the first load begun while
        // nothing else is loading; later calls only begin another load in the manager.
        if (requestesManager.isNotLoading()) {
            fragment.setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
        }

        requestesManager.beginLoading();
    }

    public final void switchWebTab(JSONObject webTabInfo) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38888)) {
            patch.b(38888, new Object[]{this, webTabInfo});
            return;
        }

        // The fragment shows the URL from "tabUrl", and the tab's "id" becomes currentTabId, so a
        // later refreshAll loads that id through loadTab.
        String tabUrl = webTabInfo.getString("tabUrl");
        fragment.switchToWebTab(tabUrl);
        currentTabId = webTabInfo.getString("id");
    }

    public final void loadRecommondFollowTabData() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38852)) {
            patch.b(38852, new Object[]{this});
            return;
        }

        // A new request replaces any earlier one, so loadRecommendAt always resends the latest
        // recommendation request.
        followTabRecommendReqst = new LiveFollowTabRecommendReqst(fragment.getContext(), this);
        addRequest(followTabRecommendReqst);
        showLoading();
        followTabRecommendReqst.sendRequest();
    }

    public final void loadTab(String currentTabId) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38858)) {
            patch.b(38858, new Object[]{this, currentTabId});
            return;
        }
        // Same steps as selectRoomTab except that the banner request is sent before the room info
        // request.
        showLoading();
        showLoading();
        loadTabBanner(currentTabId);
        loadRoomInfo(currentTabId);
        this.currentTabId = currentTabId;
    }

    public final void tryPlay() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38891)) {
            patch.b(38891, new Object[]{this});
            return;
        }
        // Does nothing when no fragment is held.
        if (fragment != null) {
            fragment.tryToPlay();
        }
    }

    private final void handleSkinInfo(JSONObject obj) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38890)) {
            patch.b(38890, new Object[]{this, obj});
            return;
        }

        // Any missing object or field throws, and the exception is swallowed, leaving the current
        // skin as it was; the new model is stored only after every field has been read.
        try {
            JSONObject theme = obj.getJSONObject("theme");
            JSONObject template = theme.getJSONObject("template");
            String templateType = template.getString("type");
            int templateVersion = template.getIntValue("version");
            JSONObject args = template.getJSONObject("args");

            SkinModel skinModel = new SkinModel();
            skinModel.style = templateType;
            skinModel.skinVersion = templateVersion;
            skinModel.headerBgStartColor = args.getString("headerBackgroundStartColor");
            skinModel.headerBgEndColor = args.getString("headerBackgroundEndColor");
            skinModel.tabSelectedColor = args.getString("tabSelectedColor");
            skinModel.tabUnSelectedColor = args.getString("tabUnselectedColor");
            skinModel.listBackgroundColor = args.getString("listBackgroundColor");
            skinModel.itemBackgroundColor = args.getString("itemBackgroundColor");
            skinModel.titleImage = template.getString("url");

            ChannelSkinManager.getInstance().setSkinModel(skinModel);
        } catch (Exception ignored) {
            // do nothing
        }

    }

    public final void updateComponent(Component component, int position) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38863)) {
            patch.b(38863, new Object[]{this, component, Integer.valueOf(position)});
            return;
        }
        // As in updateComponents, nothing is inserted when the fragment has no adapter.
        if (fragment.getLazDXLiveChannelRecyAdapter() == null) {
            return;
        }

        requestesManager.insertComponent(component, position);
    }

    public final void addDxModule(JSONObject module, String type) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38865)) {
            patch.b(38865, new Object[]{this, module, type});
            return;
        }

        // The module's type is passed to the factory along with its serialized JSON.
        Component component = componentFactory.createComponentWithType(LiveComponentTag.LIVE_DX_MODULE,
                module.toJSONString(), type);
        // The same component is both added as pending and buffered in the manager.
        requestesManager.addPendingComponent(component);
        requestesManager.bufferComponent(component);
    }

    public Context getContext() {
        return fragment.getContext();
    }

    /**
     * Downloads the DinamicX templates of the pending DX components ahead of binding, so the
     * adapter finds them when it assigns view types.
     */
    public final void preloadTemplates(ArrayList components) {
        DinamicXEngine engine = getDinamicXEngine();
        // Returns without work when there is no engine or no component.
        if (engine == null || components == null || components.isEmpty()) {
            return;
        }
        ArrayList<DXTemplateItem> items = new ArrayList<>();
        for (Object o : components) {
            // The list is untyped, so any entry that is not a Component is skipped.
            if (!(o instanceof Component)) {
                continue;
            }
            try {
                // Each component's data is parsed again, and the template is read from its
                // "dynamicTemplate" object under "template"; a component without either is
                // skipped.
                JSONObject data = JSON.parseObject(((Component) o).getData());
                JSONObject dynamicTemplate = data == null ? null : data.getJSONObject("dynamicTemplate");
                CommonDxTemplate template = dynamicTemplate == null ? null
                        : dynamicTemplate.getObject("template", CommonDxTemplate.class);
                if (template == null) {
                    continue;
                }
                DXTemplateItem item = new DXTemplateItem();
                item.name = template.name;
                // The version string must parse as a long: "12" gives 12, while "1.2" throws and
                // that component is skipped.
                item.version = Long.parseLong(template.version);
                item.templateUrl = template.url;
                items.add(item);
            } catch (Exception ignored) {
                // a component without a usable template is bound without preloading
            }
        }
        // engine.e is called only when at least one template item was built.
        if (!items.isEmpty()) {
            engine.e(items);
        }
    }
}
