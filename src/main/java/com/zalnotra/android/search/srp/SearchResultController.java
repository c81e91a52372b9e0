/*
 * Drives a search result page for a host activity: onViewCreated (reached through onCreate) reads
 * the launch bundle and registers broadcast receivers. startSearch (reached through onStart) then
 * picks or creates the scoped LasDatasource, merges URL, pass-to-server, search-key and las_tag
 * values into its current param, runs the search and builds the page widget. Results come back
 * through the onEventMainThread handlers, which drive a second sub-scenario request, voucher pop
 * layers and mission tips, while getTrackParams assembles tracking data from the datasource and
 * URL parameters. The datasource, model adapter and page widget are shared fields that
 * onNewIntent, FreshSearchEvent and onDestroy swap or tear down, so startSearch has to run after
 * onViewCreated and before anything that reads them.
 */
package com.zalnotra.android.search.srp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.android.apm.ApmPageMonitor;
import com.zalnotra.android.apm.PageListener;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.search.AuthReceiver;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.base.SessionIdManager;
import com.zalnotra.android.search.cart.model.CartProduct;
import com.zalnotra.android.search.srp.cart.CartHelper;
import com.zalnotra.android.search.srp.asyncview.SrpAsyncViewHelper;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.cell.event.ClickEvent;
import com.zalnotra.android.search.srp.cell.event.WishListUpdateEvent;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.srp.datasource.LasSearchContext;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.MainInfoExt;
import com.zalnotra.android.search.srp.voucher.PopLayerBean;
import com.zalnotra.android.search.track.ActivityTrackEvent;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.uikit.UikitDialog;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.catalog.SearchGlobal;
import com.zalnotra.catalog.tracker.ScreenType;
import com.zalnotra.core.catalog.SearchParams;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SearchResultController {
    /**
     * Host adapter through which every lifecycle step reaches the activity, context, widget holder
     * and root view; it is final but a few paths still test it for null.
     */
    final FragmentAdapter host;
    /**
     * Built by createPageWidget and set to null by the FreshSearchEvent handler and onDestroy, so
     * every later use checks it first.
     */
    LasSrpPageWidget pageWidget;
    /**
     * Product remembered from a HashMap bus event under "addCart"; addToCart sends it once the
     * host reports request code 2, and nothing here clears it afterwards.
     */
    ProductCellBean addCartBean;
    String style;
    boolean isPending;
    /**
     * Set by markVoucherPending; onResume shows the voucher pop layer for the current result and
     * clears the flag, but only once that result exists.
     */
    boolean pendingVoucher = false;
    /**
     * True when startSearch adopted the ahead-loaded datasource, in which case doSearch is told
     * not to start a new search.
     */
    private boolean reusingDatasource = false;
    /**
     * Once a mission toast or popup has been shown, later result events skip the tip logic.
     */
    boolean missionShown = false;

    // subscenario request flag and param
    private int subScenarioStep = 0;
    /**
     * Uptime recorded in onViewCreated; both the performance listener and the sub-scenario timing
     * measure from it.
     */
    private long startTimeMillis;

    private AuthReceiver authReceiver;

    /**
     * Either "q" (model "searchq") or "url_key", set by initSearchParams; startSearch writes
     * searchKey under this name last.
     */
    private String searchParamName;
    private String searchKey;
    private SearchParams searchParams;
    /**
     * Copy of every final URL parameter that startSearch also sets on the search context.
     */
    private HashMap contextParams;
    /**
     * Read from "ahead_loader_id" with -1 when absent; startSearch reuses the scoped datasource
     * only when its hashCode equals this value.
     */
    private int aheadLoaderId;
    /**
     * Raw "params" value from the origin URL or the pass-to-server map, the latter winning; it
     * feeds SearchParamsHelper, mission tips and the tracking "params" entry.
     */
    private String bizParams;
    /**
     * Wall-clock start of the page, handed to the first-screen measure event; onResume resets it
     * after onNewIntent.
     */
    private long pageStartTime;
    private LasDatasource datasource;
    private LasModelAdapter modelAdapter;
    /**
     * Filled by onDestroy with the list scroll value and the datasource's saved state; startSearch
     * restores from it and doSearch replays a cached result instead of searching while it is
     * non-null.
     */
    private Bundle savedState;
    private String originScreen;
    /**
     * Map from the "PassToServerParams" extra; its entries are applied after the origin URL's, and
     * "search_scenario" equal to "category" turns on the category mode of the model adapter.
     */
    private Map<String, String> passToServerParams;
    /**
     * URL parameters built at the end of startSearch's merge, read later by getTrackParams.
     */
    private Map<String, String> urlParams;
    private String originUrl;
    private String searchType;
    /**
     * Tracking handler built around the current datasource; it is subscribed to the datasource and
     * the page widget alongside this controller and removed with it.
     */
    private SrpTrackingHandler eventListener;
    /**
     * Registered lazily on the first pop layer and unregistered in onPause, so each
     * resume-and-show cycle registers it again.
     */
    private BroadcastReceiver popLayerReceiver;

    private String pageTitle;
    private WishListReceiver wishListReceiver;
    private ScreenType catalogScreenType;

    /**
     * Session id source; when an ahead-loaded datasource is reused, that datasource's manager
     * replaces this one and is handed to the activity.
     */
    private SessionIdManager sessionIdManager;
    /**
     * The only constructor sets this to false, so createPageModel never switches the page model
     * into single-child mode.
     */
    private final boolean singleChildMode;

    /**
     * Registered with ApmPageMonitor under the activity's class name in onViewCreated and removed
     * in onPause; each page event is logged and, when a datasource core exists, an
     * ActivityTrackEvent is built with the activity class name, event code and elapsed time and
     * passed on through that core.
     */
    private final PageListener performanceListener = new PageListener() {
        @Override
        public void onPageEvent(int event, long time) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("optimizer", "event= " + event + "; Time= " + time + "; consume= " + Math.abs(time - startTimeMillis));
            if (datasource != null && datasource.getCore() != null) {
                if (host == null) {
                    return;
                }
                // The absolute difference keeps the cost non-negative whichever value is larger;
                // for example a start of 1000 and an event time of 1350 give 350.
                final long costTime = Math.abs(time - startTimeMillis);
                datasource.getCore().j().g(new ActivityTrackEvent(
                        host.getActivity().getClass().getName(),
                        event,
                        costTime));
            }
        }
    };


    /**
     * Logs each dispatched event's page name, event id and first argument, then returns the
     * default result of AttentionTrackPlugin; onDestroy unregisters it from UTPluginMgr.
     */
    private final AttentionTrackPlugin trackPlugin = new AttentionTrackPlugin() {

        @Override
        public Map<String, String> onEventDispatch(String aPageName, int aEventID, String aArg1, String aArg2, String aArg3, Map<String, String> aParams) {
            LogMessageHelper.appendAndLog(new StringBuilder().append("aPageName: ").append(aPageName).append(" aEventID: ").append(aEventID)
                    .append(" aArg1: "), aArg1, "RealInsertCard");
            if (datasource == null) {
                return super.onEventDispatch(aPageName, aEventID, aArg1, aArg2, aArg3, aParams);
            }

            return super.onEventDispatch(aPageName, aEventID, aArg1, aArg2, aArg3, aParams);
        }
    };

    private boolean resumeRefresh = false;


    /**
     * The session manager passed here is kept unless startSearch adopts a reused datasource's own
     * manager.
     */
    public SearchResultController(FragmentAdapter host, SessionIdManager manager) {
        this.host = host;
        singleChildMode = false;
        sessionIdManager = manager;
    }

    /**
     * Contract the host activity or fragment fulfils; getView must return a ViewGroup, because the
     * page widget's view setter casts it to one to swap its children.
     */
    public interface FragmentAdapter {
        SearchResultActivity getActivity();

        IWidgetHolder getHolder();

        Context getContext();

        void setFakeUtUrl(boolean isFake);

        View getView();
    }

    /**
     * Receives the local "arise_wishlist_status_change" broadcast and posts the sku update to the
     * main looper, so cell data and the widget event are touched on the UI thread.
     */
    public final class WishListReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // A broadcast with no action is ignored rather than compared, which would throw.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("arise_wishlist_status_change")) {
                final String skuId = intent.getStringExtra("skuId");
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                SearchResultController.updateWishListStatus(SearchResultController.this, skuId);
                            }
                        });
            }
        }
    }


    /**
     * Logs the incoming SearchParams and decides which key the search term is sent under; with
     * null params or model "poolid" both fields keep whatever values they already had, which
     * matters when onNewIntent calls this again.
     */
    private void initSearchParams() {
        com.ali.ha.fulltrace.d_2.a.l().a("SearchResultFragment", "sp:" + (searchParams == null ? "null"
                : String.format("q=%s,m=%s,key=%s,f=%s", searchParams.getQuery(), searchParams.getModel(), searchParams.getKey(), searchParams.getFilters())));
        LasParamConstant.setInMainSearch();

        if (searchParams != null && !"poolid".equals(searchParams.getModel())) {
            // For example model "searchq" with key "shoes" gives q=shoes, while any other model
            // gives url_key=<key>.
            searchParamName = "searchq".equals(searchParams.getModel()) ? "q" : "url_key";
            searchKey = searchParams.getKey();
        } else {
            com.ali.ha.fulltrace.d_2.a.l().c("SearchResultFragment", "no search param");
        }
    }

    /**
     * Walks every cell of the widget's total search result, refreshes "isWishListAdded" on each
     * product cell whose skuId matches (status 1 counts as added), then passes a
     * WishListUpdateEvent for the sku to the page widget even if no cell matched.
     */
    static void updateWishListStatus(SearchResultController controller, String skuId) {
        if (controller.pageWidget == null || controller.pageWidget.getModel() == null
                || controller.pageWidget.getModel().getScopeDatasource().getTotalSearchResult() == null) {
            return;
        }
        final BaseSearchResult searchResult = controller.pageWidget.getModel().getScopeDatasource().getTotalSearchResult();

        for (BaseCellBean cell : searchResult.getCells()) {
            if (cell instanceof ProductCellBean) {
                ProductCellBean bean = (ProductCellBean) cell;
                // TextUtils.equals tolerates a null skuId from the broadcast or from the cell
                // data.
                if (TextUtils.equals(bean.data.getString("skuId"), skuId)) {
                    int status = AriseWishlistManager.getSkuStatus(skuId);
                    bean.data.put("isWishListAdded", status == 1);
                }

            }
        }
        controller.pageWidget.x(new WishListUpdateEvent(skuId));
    }

    /**
     * Needs a bean whose details carry a URL; it lazily registers the display receiver, marks the
     * bean as appearing, schedules the reset and broadcasts a POP intent whose event and param are
     * both that URL.
     */
    private void showPopLayer(PopLayerBean popLayerBean) {
        if (popLayerBean == null || popLayerBean.getDetails().getUrl() == null) {
            return;
        }
        if (host != null && popLayerReceiver == null) {
            popLayerReceiver = new PopLayerReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.alibaba.poplayer.PopLayer.action.out.DISPLAY");
            LocalBroadcastManager.getInstance(host.getActivity()).registerReceiver(popLayerReceiver, intentFilter);
        }

        popLayerBean.isAppearing = true;
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // looper thread; callers here are onResume and a main-thread event handler. The reset task
        // runs 3000 ms later.
        new Handler().postDelayed(new PopLayerResetTask(popLayerBean), 3000L);

        Intent showPoplayerIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        showPoplayerIntent.putExtra("event", popLayerBean.getDetails().getUrl());
        showPoplayerIntent.putExtra("param", popLayerBean.getDetails().getUrl());
        LocalBroadcastManager.getInstance(host.getActivity()).sendBroadcast(showPoplayerIntent);
    }

    /**
     * Creates the tracking handler for the datasource currently in the field, so it has to run
     * after the datasource is chosen and before the subscribe calls that register the handler.
     */
    private void initEventListener() {
        host.getContext();
        LasDatasource core = this.datasource;

        if (!TextUtils.isEmpty(searchType)) {
            try {
                JSONObject jSearchType = (JSONObject) JSON.parse(searchType);
                "true".equals(jSearchType.getString("las_tag"));
            } catch (Exception e) {
            }
        }

        eventListener = new SrpTrackingHandler(core);
    }

    /**
     * Reads the scoped datasource from LasSrpCacheManager, not this controller's: with no
     * datasource or no last result it returns the built-in default name, with a result but no
     * MainInfoExt an empty string, otherwise the ext's srpName.
     */
    public static String getSrpName() {
        String srpName = "LazadaMainSrp";
        LasDatasource core = LasSrpCacheManager.getInstance().getScopeDs();
        if (core == null) {
            return srpName;
        }
        LasSearchResult searchResult = core.getLastSearchResult();
        if (searchResult != null) {
            MainInfoExt ext = searchResult.getMainInfoExt();
            if (ext == null) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SearchResultFragment", "SearchResultActivity mainInfoExt==null   srpname:  null");
                // An empty name makes getTrackParams leave out "srp_name".
                srpName = "";
            } else {
                android.taobao.windvane.jsbridge.api.d_2.b(new StringBuilder("SearchResultActivity mainInfoExt!=null   srpname:  "),
                        ext.srpName, "SearchResultFragment");
                srpName = ext.srpName;
            }
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SearchResultFragment", "SearchResultActivity lastSearchResult==null   srpname:  null");
        }
        return srpName;
    }

    /**
     * After onNewIntent has set resumeRefresh, the page start time and the first-screen measure
     * event are reset so the refreshed page is timed from this resume.
     */
    public final void onResume() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SearchResultController", "onResume");
        if (resumeRefresh) {
            resumeRefresh = false;
            pageStartTime = System.currentTimeMillis();
            if (modelAdapter != null && modelAdapter.getPageModel() != null) {
                FirstScreenPerfMeasureEvent event = modelAdapter.getPageModel().getFirstScreenPerfMeasureEvent();
                if (event != null) {
                    event.setDone(false);
                    event.setPageStartTime(pageStartTime);
                    event.setStartTime(pageStartTime);
                }
            }
        }
        if (pageWidget != null) {
            pageWidget.q();
        }

        // The flag survives until a resume finds a total result, so a voucher marked pending
        // before results arrive is shown on a later resume.
        if (pendingVoucher && datasource != null && datasource.getTotalSearchResult() != null) {
            showPopLayer(datasource.getTotalSearchResult().getVoucherBean());
            pendingVoucher = false;
        }
    }

    public final void startSearch() {
        // reg event bus
        EventBusProvider.getEventBus().register(this);

        // handle data source & search params.
        LasDatasource dataSource = LasSrpCacheManager.getInstance().getScopeDs();
        // The scoped datasource is reused only if it is the exact object whose hashCode came in as
        // ahead_loader_id; any other cached datasource is dropped and a new one built.
        if (dataSource != null && dataSource.hashCode() == aheadLoaderId) {
            reusingDatasource = true;
        } else {
            dataSource = null;
        }

        if (dataSource == null) {
            // The new datasource becomes the scoped one so getSrpName and onNewIntent find it.
            datasource = new LasDatasource(sessionIdManager);
            LasSrpCacheManager.getInstance().setScopeDs(datasource);
        } else {
            datasource = dataSource;
            if (this.host != null && this.host.getActivity() != null) {
                // A reused datasource carries its own session ids; the activity adopts that
                // manager so ids continue the ahead-loaded session.
                this.sessionIdManager = datasource.getSessionIdManager();
                this.host.getActivity().setSessionIdManager(this.sessionIdManager);
            }
        }

        datasource.setTitle(pageTitle);

        // Only non-null after an onDestroy on this same controller, which wrote the datasource
        // state into it.
        if (savedState != null) {
            datasource.restoreInstance(savedState);
        }

        // handle search params part 1: initialze ISearchContext
        createPageModel();
        ISearchContext searchContext = modelAdapter.getSearchContext();
        SearchParamImpl searchParamObj = datasource.getCurrentParam();

        // handle search params part 2: parse originUrl for params
        if (!TextUtils.isEmpty(originUrl)) {
            // Every entry of the map built from originUrl is copied into the current param.
            Map<String, String> originUrlParams = com.taobao.android.searchbaseframe.util.d_2.d(originUrl);
            for (Map.Entry<String, String> entry : originUrlParams.entrySet()) {
                searchParamObj.setParam(entry.getKey(), entry.getValue());
            }

            // get biz params from origin url
            String paramValue = originUrlParams.get("params");
            // An empty "params" value or the literal "null" leaves bizParams unchanged.
            if (!TextUtils.isEmpty(paramValue) && !"null".equals(paramValue)) {
                bizParams = paramValue;
            }
        }

        // handle search params part 3: parse passing-to-server param map for params.
        if (passToServerParams != null) {
            Set<Map.Entry<String, String>> entrySet = passToServerParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String paramKey = entry.getKey();
                String paramValue = entry.getValue();

                searchParamObj.setParam(paramKey, paramValue);

                if ("params".equals(paramKey)) {
                    if (!TextUtils.isEmpty(paramValue) && !"null".equals(paramValue)) {
                        bizParams = paramValue;
                    }
                }
            }
        }

        // The search key is run through the same map builder as the origin URL and its entries are
        // copied into the param.
        if (!TextUtils.equals("searchq", searchParamName) && !TextUtils.isEmpty(searchKey)) {
            Map<String, String> originUrlParams = com.taobao.android.searchbaseframe.util.d_2.d(searchKey);
            for (Map.Entry<String, String> entry : originUrlParams.entrySet()) {
                searchParamObj.setParam(entry.getKey(), entry.getValue());
            }
        }

        // A plain ppath, color or normal value is also recorded as a param-set value under the
        // same key, the form that onEventMainThread(ParamMapHolder) clears and rebuilds.
        String ppath = searchParamObj.getParamValue("ppath");
        if (!TextUtils.isEmpty(ppath)) {
            searchParamObj.addParamSetValue("ppath", ppath);
        }

        String color = searchParamObj.getParamValue("color");
        if (!TextUtils.isEmpty(color)) {
            searchParamObj.addParamSetValue("color", color);
        }
        String normal = searchParamObj.getParamValue("normal");
        if (!TextUtils.isEmpty(normal)) {
            searchParamObj.addParamSetValue("normal", normal);
        }

        // handle search params part 4: apply las_tag search type params.
        if (!TextUtils.isEmpty(searchType)) {
            try {
                JSONObject jSearchType = (JSONObject) JSON.parse(searchType);
                boolean isLasTag = "true".equals(jSearchType.getString("las_tag"));

                if (isLasTag) {
                    jSearchType.remove("las_tag");
                    Set<Map.Entry<String, Object>> typeList = jSearchType.entrySet();

                    for (Map.Entry<String, Object> entry : typeList) {
                        searchParamObj.setParam(entry.getKey(), (String) entry.getValue());
                    }
                }
            } catch (Exception e) {
            }
        }
        // Business params are applied only after all raw params are in place.
        SearchParamsHelper.applyBizParams(searchParamObj, searchContext, bizParams);

        // Setting the search key last makes it win over any same-named param from the URL or the
        // maps; url q=a with key b ends as q=b.
        if (!TextUtils.isEmpty(searchParamName)) {
            searchParamObj.setParam(searchParamName, searchKey);
        }

        // handle search params part 5: create urlParams for later tracking use.
        urlParams = searchParamObj.createUrlParams();

        // handle search params part 6: pass final params to ISearchContext
        contextParams = new HashMap();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            String paramKey = entry.getKey();
            String paramValue = entry.getValue();
            searchContext.setParam(paramKey, paramValue);
            contextParams.put(paramKey, paramValue);
        }

        // handle search params part 7: pass biz params to the model adapter.
        modelAdapter.setBizParams(bizParams);

        // A reused ahead-loaded datasource is not forced into a new search; a fresh one is.
        doSearch(!reusingDatasource);

        // The widget is built after the search starts, and the tracking handler after the widget,
        // because the subscription calls below need all three.
        createPageWidget();

        initEventListener();

        // reg datasource to evnent bus
        datasource.subscribe(this);
        datasource.subscribe(eventListener);

        // reg page widget events
        pageWidget.X(this);
        pageWidget.X(eventListener);

        // Init Async View Manager
        SrpAsyncViewHelper.getInstance(this.host.getActivity()).initAsyncView(host.getActivity());

        // This local shadows the field and comes from the page model's initial datasource; if that
        // already holds a total result, completion is triggered at once, and otherwise a
        // LasDatasource whose tab is empty or "all" (case-insensitive) posts a fake response.
        BaseSearchDatasource datasource = pageWidget.getModel().getInitDatasource();
        if (datasource.getTotalSearchResult() != null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("optimizer", "ahead load data is ready.");
            datasource.triggerAfter(true, false, false);
        } else if (datasource instanceof LasDatasource) {
            String tab = datasource.getTab();
            if (TextUtils.isEmpty(tab) ? true : "all".equalsIgnoreCase(tab)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("optimizer", "postFakeResponse");
                ((LasDatasource)datasource).postFakeResponse();
            }
        }

        // restore saved list scroll position
        if (savedState != null) {
            if (pageWidget != null) {
                int mWindowWidth = savedState.getInt("list_scroll_x");
                if (mWindowWidth > 0) {
                    pageWidget.H(new BlankHeightVisitor(mWindowWidth));
                }
            }
        }

        // Clearing the restore state here stops a later doSearch from replaying the old result.
        savedState = null;
    }

    /**
     * Copies every entry of the datasource's current param snapshot into the model adapter's
     * search context; an empty snapshot leaves the context untouched.
     */
    private void applySearchParams() {
        ISearchContext context = modelAdapter.getSearchContext();
        SearchParamImpl currentParam = datasource.getCurrentParam();

        Set<String> paramNames = currentParam.getParamSnapshot().keySet();
        if (paramNames.isEmpty()) {
            return;
        }
        for (String paramName : paramNames) {
            context.setParam(paramName, currentParam.getParamSnapshot().get(paramName));
        }
    }

    /**
     * Replaces the whole page for a new parameter set: the old datasource and widget are
     * unsubscribed and destroyed, a new scoped datasource gets the event's params, the current tab
     * and the biz params, then the model, widget and subscriptions are rebuilt and a forced search
     * runs. It assumes startSearch already created the datasource and model adapter.
     */
    public void onEventMainThread(FreshSearchEvent event) {
        Map<String, String> newParams = event.initParams;

        datasource.unsubscribe(eventListener);
        datasource.unsubscribe(this);
        datasource.destroy();
        if (pageWidget != null) {
            pageWidget.Z(eventListener);
            pageWidget.Z(this);
            pageWidget.A();
            pageWidget = null;
        }

        datasource = new LasDatasource(sessionIdManager);
        LasSrpCacheManager.getInstance().setScopeDs(datasource);

        datasource.setParams(newParams);
        // The tab has to be read from the old model adapter here, before createPageModel below
        // replaces it with one built on the new datasource.
        if (!TextUtils.isEmpty(modelAdapter.getPageModel().getCurrentDatasource().getTab())) {
            datasource.setParam("tab", modelAdapter.getPageModel().getCurrentDatasource().getTab());
        }
        datasource.setBizParam("params", bizParams);
        createPageModel();
        applySearchParams();

        createPageWidget();
        initEventListener();

        // reg datasource to evnent bus
        datasource.subscribe(this);
        datasource.subscribe(eventListener);

        // reg page widget events
        pageWidget.X(this);
        pageWidget.X(eventListener);

        doSearch(true);
    }

    /**
     * Starts timing, registers the auth receiver (success and error actions feed a
     * RefreshListener), reads the bundle, then registers the performance listener and the
     * wish-list receiver; the null checks keep repeated calls from registering a receiver twice.
     */
    public final void onViewCreated(Bundle savePoint) {
        startTimeMillis = SystemClock.uptimeMillis();
        pageStartTime = System.currentTimeMillis();
        if (authReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
            filter.addAction("com.zalnotra.android.auth.AUTH_ERROR");
            authReceiver = new AuthReceiver();
            authReceiver.setListener(new RefreshListener(this));
            LocalBroadcastManager.getInstance(host.getActivity()).registerReceiver(authReceiver, filter);
        }
        // parseArguments fills searchParams, which initSearchParams reads, so the order matters.
        parseArguments(savePoint);
        initSearchParams();
        ApmPageMonitor.getInstance().registerPageListener(host.getActivity().getClass().getName(), performanceListener);
        if (wishListReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("arise_wishlist_status_change");
            wishListReceiver = new WishListReceiver();
            LocalBroadcastManager.getInstance(host.getContext())
                    .registerReceiver(wishListReceiver, intentFilter);
        }
    }

    /**
     * Unregisters the pop-layer receiver, the performance listener and the auth receiver, nulling
     * the receiver fields so the next show or onViewCreated registers them again.
     */
    public final void onPause() {
        if (popLayerReceiver != null && host != null) {
            LocalBroadcastManager.getInstance(host.getActivity()).unregisterReceiver(popLayerReceiver);
            popLayerReceiver = null;
        }
        if(host!=null){
            ApmPageMonitor.getInstance().unregisterPageListener(host.getActivity().getClass().getName());
        }
        if (pageWidget != null) {
            pageWidget.B();
        }

        if (authReceiver != null && host != null) {
            LocalBroadcastManager.getInstance(host.getActivity()).unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }

    /**
     * Stores the list scroll value and datasource state in savedState, detaches the widget and
     * tracking handler, resets the cache manager and drops this datasource, leaving only
     * savedState for a later startSearch on this controller.
     */
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(host.getContext())
                .unregisterReceiver(wishListReceiver);
        // Detach event plugin
        UTPluginMgr.getInstance().unregisterPlugin(trackPlugin);
        EventBusProvider.getEventBus().unregister(this);

        savedState = new Bundle();
        if(pageWidget != null) {
            // The pair starts at (0, null); the visitor fills first, and a null first is stored as
            // 0.
            Pair<Integer, BaseCellBean> blankHeightQueryResult = new Pair<>(0, null);
            pageWidget.H(new BlankHeightQueryVisitor(blankHeightQueryResult));
            savedState.putInt("list_scroll_x", blankHeightQueryResult.first != null ? blankHeightQueryResult.first : 0 );
        }

        if (pageWidget != null) {
            pageWidget.Z(eventListener);
            pageWidget.Z(this);
            pageWidget.A();
            pageWidget = null;
        }

        LasSrpCacheManager.getInstance().reset();
        datasource.unsubscribe(eventListener);
        datasource.unsubscribe(this);
        datasource.destroy();
        datasource.saveInstance(savedState);
        datasource.getCore().j().s(this);
        if (datasource != null) {
            // An empty tab counts as "all", as in startSearch; the tab-keyed cache entry is
            // removed only if it still holds this datasource, so a newer page's datasource under
            // that tab stays cached.
            String tab = datasource.getTab();
            if (TextUtils.isEmpty(tab)) {
                tab = "all";
            }
            if (LasSrpCacheManager.getInstance().getDatasource(tab) == datasource) {
                LasSrpCacheManager.getInstance().removeDatasource(tab);
            }
        }
        datasource = null;
        SrpAsyncViewHelper.getInstance(host.getActivity()).release(host.getActivity());
        eventListener = null;
    }

    /**
     * Every call first removes "cacheFilterItem" from the SearchGlobal mutable data. When
     * restoring with a cached total result, the before and after triggers replay it without a
     * network search; otherwise a search starts only if forced, and savedState is cleared.
     */
    private void doSearch(boolean isForceSearch) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SearchResultFragment", "searchStart:" + isForceSearch);
        if (SearchGlobal.getInstance().getOrCreateDinamic(host.getContext()) != null  && SearchGlobal.getInstance().getOrCreateDinamic(host.getContext()).getChameleon() != null) {
            JSONObject mutableData = SearchGlobal.getInstance().getOrCreateDinamic(host.getContext()).getChameleon().getMutableData();
            if (mutableData != null) {
                mutableData.remove("cacheFilterItem");
            }
        }
        // For example a controller that went through onDestroy and then startSearch again, with
        // its result restored, shows that result without a new request.
        if (savedState != null && datasource.getTotalSearchResult() != null) {
            datasource.triggerBefore(true, false, false);
            datasource.triggerAfter(true, false, false);
        } else {
            if (isForceSearch) {
                datasource.setStartSearchTime(System.currentTimeMillis());
                datasource.doNewSearch();
            }

            savedState = null;
        }
    }

    /**
     * Sets the flag that onResume reads to show the current result's voucher.
     */
    static void markVoucherPending(SearchResultController controller) {
        controller.pendingVoucher = true;
    }

    /**
     * Proceeds only when event.c() is true and the datasource holds a total result; it hides the
     * loading dialog, updates the spmb value for sub-scenarios, runs the two-request flow, and
     * then handles vouchers and mission tips.
     */
    public void onEventMainThread(final com.taobao.android.searchbaseframe.event.f_2 event) {
        if (!event.c()) {
            return;
        }
        LasSearchResult searchResult = datasource.getTotalSearchResult();
        if (searchResult == null) {
            return;
        }
        host.getActivity().hideLoadingDialog();

        // With a sub-scenario set, the current spmb value is pushed into the SearchGlobal mutable
        // data under "spmb".
        if (!TextUtils.isEmpty(SearchConfig.subScenario)) {
            Chameleon chameleon = SearchGlobal.getInstance().getOrCreateDinamic(host.getContext()).getChameleon();
            HashMap<String, Object> spmbParam = new HashMap<>();
            spmbParam.put("spmb",getSpmBParam());
            chameleon.updateMutableData(null, spmbParam);
        }

        MainInfoExt ext = searchResult.getMainInfoExt();
        // Step 0 with needInvokeNext shows the loading dialog, marks a first search and forces a
        // second request; step 1 with a sub-scenario sends the tab-changed event and logs the
        // total time. The step stays 1 afterwards, so later result events repeat that branch while
        // subScenario is set.
        if (subScenarioStep == 0 && ext != null && ext.needInvokeNext) {
            host.getActivity().showLoadingDialog();
            datasource.setFirstSearch(true);
            doSearch(true);
            subScenarioStep++;
        } else if (subScenarioStep == 1 && !TextUtils.isEmpty(SearchConfig.subScenario)) {
            if (pageWidget != null) {
                pageWidget.x(ChildPageEvent.TabChanged.create("", "", "", ""));
            }
            // Measured from onViewCreated, so it covers both requests; a start of 10000 and a
            // current uptime of 12500 give 2500, and a cost of 0 or less is left out of the
            // params.
            long costTime = SystemClock.uptimeMillis() - startTimeMillis;
            MrvLogger.logInfo("SearchResultFragment", "subScenario costs time: " + costTime);

            HashMap<String, String> params = new HashMap<>();
            if (costTime > 0) {
                params.put("twoRequestTotalTime", String.valueOf(costTime));
            }
            TrackUtil.commitCustomEvent(2201, "page_searchList", "page_searchList_subscenarionextinvoke_expose", params);
        }

        // Handle voucher claim pop view.
        final PopLayerBean popLayerBean = searchResult.getVoucherBean();
        showPopLayer(popLayerBean);
        if (popLayerBean == null && !missionShown && searchResult.getCellsCount() > 0) {
            boolean shouldShow = false;
            BaseCellBean cell = searchResult.getCell(0);
            if (cell instanceof ProductCellBean) {
                shouldShow = !((ProductCellBean) cell).isFake();
            }
            if (shouldShow) {
                // show mission tips from the biz params, either as toast or as popup
                SearchResultActivity activity = host.getActivity();
                boolean tipsShown = false;
                // Tips come from bizParams parsed as JSON; a null value or bad JSON is caught and
                // leaves missionParams null, so no tip appears.
                if (ConfigCenter.isMissionTipsEnabled()) {
                    MissionHelper.Params missionParams = null;
                    try {
                        missionParams = JSON.parseObject(bizParams).toJavaObject(MissionHelper.Params.class);
                    } catch (Throwable e) {
                    }
                    if (missionParams != null && !TextUtils.isEmpty(missionParams.tips)) {
                        // Source "Affiliate-lp-back" shows a long toast and "mission" a popup; any
                        // other source shows nothing, so missionShown stays false and a later
                        // result tries again.
                        if ("Affiliate-lp-back".equals(missionParams.src)) {
                            LazToast.makeText(activity, missionParams.tips, Toast.LENGTH_LONG).show();
                            tipsShown = true;
                        } else if ("mission".equals(missionParams.src)) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.las_mission_toast, null);
                            TextView titleView = (FontTextView) view.findViewById(com.facebook.R.id.title);
                            titleView.setTypeface(FontHelper2.getTypeface(activity, 5, null));
                            TextView contentView = (FontTextView) view.findViewById(com.facebook.R.id.content);
                            FontTextView buttonView = (FontTextView) view.findViewById(com.facebook.R.id.button);
                            buttonView.setTypeface(FontHelper2.getTypeface(activity, 2, null));
                            if (!TextUtils.isEmpty(missionParams.tipTitle)) {
                                titleView.setText(missionParams.tipTitle);
                            }
                            contentView.setText(missionParams.tips);
                            if (!TextUtils.isEmpty(missionParams.tipsButton)) {
                                buttonView.setText(missionParams.tipsButton);
                            }
                            UikitDialog popup = UikitDialog.create(activity);
                            popup.setContentView(view);
                            Window window = activity.getWindow();
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            // The activity window's dim-behind flag is added with alpha 0.4 before
                            // the popup is shown.
                            attributes.alpha = 0.4F;
                            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            window.setAttributes(attributes);
                            // Width is landscapeSize minus 30dp on each side; with landscapeSize
                            // 1080 and 30dp at 90px that gives 900. Height -2 is WRAP_CONTENT and
                            // gravity 17 is CENTER.
                            popup.setWidth(android.taobao.windvane.extra.jsbridge.JsBridgeUtils.landscapeSize
                                    - activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_30dp) * 2);
                            popup.setHeight(-2);
                            popup.showAtLocation(window.getDecorView(), 17, 0, 0);
                            buttonView.setOnClickListener(new DismissClickListener(popup));
                            tipsShown = true;
                        }
                    }
                }
                // Records whether a tip was actually shown, so a tip-free result leaves later
                // results free to try.
                missionShown = tipsShown;
            }
        }
    }

    /**
     * Every key in the holder's map has its param-set values cleared first, then a key with an
     * empty value is removed and any other gets its value added, and a new search runs. For
     * example {"color":"red","ppath":""} leaves color=red and no ppath. Nothing happens before a
     * datasource exists.
     */
    public void onEventMainThread(ParamMapHolder holder) {
        if (datasource == null) {
            return;
        }
        SearchParamImpl searchParamObj = datasource.getCurrentParam();
        Set<String> keySet = holder.paramMap.keySet();
        for (String key : keySet) {
            searchParamObj.clearParamSetValue(key);
        }
        for (String key : keySet) {
            if (TextUtils.isEmpty(holder.paramMap.get(key))) {
                searchParamObj.removeParam(key);
            } else {
                searchParamObj.addParamSetValue(key, holder.paramMap.get(key));
            }
        }
        datasource.doNewSearch();
    }

    /**
     * Runs the current search again, for example after the user signed in; does nothing before
     * the data source exists.
     */
    public void reload() {
        if (datasource == null) {
            return;
        }
        datasource.setStartSearchTime(System.currentTimeMillis());
        datasource.doNewSearch();
    }

    public void onEventMainThread(ClickEvent event) {
    }

    /**
     * Any HashMap posted on the event bus lands here; "addCart" must hold a ProductCellBean and
     * "style" a String, or the cast throws.
     */
    public void onEventMainThread(HashMap<String, Object> map) {
        if (map.containsKey("addCart")) {
            addCartBean = (ProductCellBean) map.get("addCart");
        }
        if (map.containsKey("style")) {
            style = (String) map.get("style");
        }
    }

    // The names the host activity calls the steps above by.

    public final void onCreate(Bundle args) {
        // onViewCreated also reads this bundle as the launch arguments.
        onViewCreated(args);
    }

    public final void onStart() {
        // Has to follow onCreate, since the search uses the arguments that onCreate parsed.
        startSearch();
    }

    public final void onDestroyView() {
        onStop();
    }

    /** Back from login (request 2): the remembered product goes to the cart. */
    public final void onActivityResult(int requestCode) {
        // The request code is passed as addToCart's position, which acts only on 2.
        addToCart(requestCode);
    }

    public final String getPageName() {
        return getPageTrackName();
    }

    public final String getPageSpmB() {
        return getSpmBParam();
    }

    /** The page's tracking parameters. */
    public final HashMap<String, String> getScreenParam() {
        return getTrackParams();
    }

    public final String getOriginUrl() {
        return originUrl;
    }

    public final String getPageTrackName() {
        // Derived from the model adapter, so it depends on startSearch or onNewIntent having built
        // one.
        return TrackUtil.getPageName(modelAdapter);
    }

    /**
     * put all the tracking params.
     */
    protected final HashMap<String, String> getTrackParams() {
        // Later puts overwrite earlier ones: the URL's q replaces the datasource keyword under
        // "query", and filterMap entries replace any key written before them.
        HashMap<String, String> trackParams = new HashMap<>();

        // add from core search result
        if (datasource != null) {
            String keyword = datasource.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                trackParams.put("keyword", keyword);
                trackParams.put("query", keyword);
            }

            LasSearchResult totalSearchResult = datasource.getTotalSearchResult();
            // Page types compare case-insensitively: sis gives sis, seller gives slr with
            // _p_isdpp=1, SearchListBrand gives brand, SearchListCategory gives cate with
            // _p_iscap=1, searchList gives slist; other types add no _p_typ. Seller, brand and
            // category read MainInfoExt trackParams.
            if (totalSearchResult != null && totalSearchResult.isSuccess()) {
                String resultType = totalSearchResult.getPageType();
                if ("sis".equalsIgnoreCase(resultType)) {
                    trackParams.put("_p_typ", "sis");
                }
                if ("seller".equalsIgnoreCase(resultType)) {
                    trackParams.put("_p_typ", "slr");
                    trackParams.put("_p_isdpp", "1");
                    String supplier = totalSearchResult.getMainInfoExt().trackParams.get("supplier");
                    if (!TextUtils.isEmpty(supplier)) {
                        trackParams.put("_p_slr", supplier);
                    }
                }
                if ("SearchListBrand".equalsIgnoreCase(resultType)) {
                    trackParams.put("_p_typ", "brand");
                    String brand = totalSearchResult.getMainInfoExt().trackParams.get("brand");
                    if (!TextUtils.isEmpty(brand)) {
                        trackParams.put("_p_brdid", brand);
                    }

                    String brandAsc = totalSearchResult.getMainInfoExt().trackParams.get("brandAsc");
                    if (!TextUtils.isEmpty(brandAsc)) {
                        trackParams.put("_p_asc_brdid", brandAsc);
                    }
                    addTopSkuParams(totalSearchResult, trackParams);
                }
                if ("SearchListCategory".equalsIgnoreCase(resultType)) {
                    trackParams.put("_p_typ", "cate");
                    trackParams.put("_p_iscap", "1");
                    String category = totalSearchResult.getMainInfoExt().trackParams.get("category");
                    if (!TextUtils.isEmpty(category)) {
                        trackParams.put("_p_cateid", category);
                    }
                    String categoryASC = totalSearchResult.getMainInfoExt().trackParams.get("categoryAsc");
                    if (!TextUtils.isEmpty(categoryASC)) {
                        trackParams.put("_p_asc_cateid", categoryASC);
                    }

                    addTopSkuParams(totalSearchResult, trackParams);
                }
                if ("searchList".equalsIgnoreCase(resultType)) {
                    trackParams.put("_p_typ", "slist");
                    addTopSkuParams(totalSearchResult, trackParams);
                }
            }

            // getSrpName reads the scoped datasource in the cache manager, not this controller's
            // field, and an empty name is left out.
            if (!TextUtils.isEmpty(getSrpName())) {
                trackParams.put("srp_name", getSrpName());
            }

            // A successful or failed result with zero total results adds a fixed spm value.
            if (totalSearchResult != null && totalSearchResult.getTotalResult() == 0) {
                trackParams.put("spm", "a2a4p.searchlist.empty_popular");
            }

            // first_pvid is always present, as an empty string when the datasource has none.
            trackParams.put("first_pvid", !TextUtils.isEmpty(datasource.getFirstPvId()) ? datasource.getFirstPvId() : "");
            if (sessionIdManager != null) {
                trackParams.put("streamId_list", sessionIdManager.getSessionIdSequence());
            }

            Map<String, String> addedParams = datasource.filterMap;
            if (addedParams != null) {
                trackParams.putAll(addedParams);
            }
        }

        // add from url params
        if (urlParams != null) {
            String queryString = urlParams.get("q");
            if (!TextUtils.isEmpty(queryString)) {
                trackParams.put("q", queryString);
                trackParams.put("query", queryString);
            }

            String sourceString = urlParams.get("src");
            if (!TextUtils.isEmpty(sourceString)) {
                trackParams.put("src", sourceString);
            }

            // One trailing and one leading slash are removed, so "/phones/" becomes "phones" and
            // "/" becomes empty and is skipped; category pages send the value as store_id instead
            // of url_key.
            String urlKey = urlParams.get("url_key");
            if (!TextUtils.isEmpty(urlKey)) {
                if (urlKey.endsWith("/")) {
                    urlKey = urlKey.substring(0, urlKey.length() - 1);
                }
                if (urlKey.startsWith("/")) {
                    urlKey = urlKey.substring(1);
                }
                if (!TextUtils.isEmpty(urlKey)) {
                    trackParams.put(modelAdapter.isCategory() ? "store_id" : "url_key", urlKey);
                }
            }

            String searchScenario = urlParams.get("search_scenario");
            if (!TextUtils.isEmpty(searchScenario)){
                trackParams.put("search_scenario", searchScenario);
            }
        }

        //add params
        if (bizParams != null) {
            trackParams.put("params", bizParams);
        }

        // add from and pre_from into params
        String fromValue = com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from;
        if (trackParams.get("params") != null) {
            try {
                JSONObject params = JSON.parseObject(trackParams.get("params"));
                if (com.cyrarex.feimagesearch.searchsource.SearchSourceManager.imageSrpSpmKeys.contains(fromValue)) {
                    params.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
                    params.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.prePreFrom);
                } else {
                    params.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from);
                    params.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
                }

                String paramsStr = params.toJSONString();

                trackParams.put("params", URLEncoder.encode(paramsStr, "UTF-8"));
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SearchResultFragment", e.getMessage());
            }
        } else {
            // Without bizParams the JSON holds only from and pre_from; if encoding throws, the
            // unencoded JSON is sent instead.
            JSONObject jsonObject = new JSONObject();
            if (com.cyrarex.feimagesearch.searchsource.SearchSourceManager.imageSrpSpmKeys.contains(fromValue)) {
                jsonObject.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
                jsonObject.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.prePreFrom);
            } else {
                jsonObject.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from);
                jsonObject.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
            }
            try {
                String param = URLEncoder.encode(jsonObject.toJSONString(), "UTF-8");
                trackParams.put("params", param);
            } catch (UnsupportedEncodingException e) {
                trackParams.put("params", jsonObject.toJSONString());
            }

        }

        return trackParams;
    }

    public final String getSpmBParam() {
        return TrackUtil.getSpmB(modelAdapter);
    }

    /**
     * Only position 2 with a remembered product sends anything: one CartProduct built from the
     * bean's itemId and skuId with quantity 1, handled by an AddToCartCallback bound to this
     * controller.
     */
    public final void addToCart(int position) {
        if (position == 2 && addCartBean != null && addCartBean.data != null) {
            ArrayList<CartProduct> products = new ArrayList<>();
            CartProduct product = new CartProduct(addCartBean.data.getString("itemId"), addCartBean.data.getString("skuId"), null, 1);
            products.add(product);
            CartHelper.addToCart(new AddToCartCallback(this), products);
        }
    }

    /**
     * Joins the skuId and itemId of product cells among the first five cells with underscores;
     * seven product cells s1 to s7 give "s1_s2_s3_s4_s5". Both keys are added only when both
     * strings are non-empty, so a head of non-product cells adds nothing.
     */
    private static void addTopSkuParams(@NonNull LasSearchResult result, @NonNull HashMap<String, String> params) {
        final int maxCount = 5;

        int cellSize = result.getCellsCount();
        if (cellSize > maxCount){
            cellSize = maxCount;
        }
        StringBuilder skuIds = new StringBuilder();
        StringBuilder productIds = new StringBuilder();
        for (int i = 0; i < cellSize; ++i) {
            BaseCellBean cell = result.getCell(i);
            if (cell instanceof ProductCellBean) {
                if (i != 0) {
                    skuIds.append("_");
                    productIds.append("_");
                }
                ProductCellBean pcb = (ProductCellBean) cell;
                skuIds.append(pcb.data.getString("skuId"));
                productIds.append(pcb.data.getString("itemId"));
            }
        }
        if (!TextUtils.isEmpty(skuIds.toString()) && !TextUtils.isEmpty(productIds.toString())) {
            params.put("_p_top_skus", skuIds.toString());
            params.put("_p_top_prods", productIds.toString());
        }
    }

    /**
     * Each call builds a new LasPageModel on the current datasource and a fresh LasSearchContext
     * and wraps it in a new LasModelAdapter that carries the parsed arguments, so callers must
     * fetch the search context only afterwards. The cellListenerFactory config is an anonymous
     * factory whose override returns a BackTopVisibilityListener.
     */
    private void createPageModel() {
        LasPageModel model = new LasPageModel(datasource, new LasSearchContext());
        model.setPageConfig("showSceneLayer", true);
        model.setPageConfig("cellListenerFactory", new com.taobao.android.searchbaseframe.business.srp.a_2() {
            @Override
            public com.taobao.android.searchbaseframe.datasource.b_2 a() {
                return new BackTopVisibilityListener(this);
            }
        });

        // The first-screen measure starts at pageStartTime, so onViewCreated or onResume must have
        // set it first.
        model.getFirstScreenPerfMeasureEvent().setPageStartTime(pageStartTime);
        if (singleChildMode) {
            model.setSingleChildMode(true);
        }

        modelAdapter = new LasModelAdapter(
                model,
                datasource,
                this.searchParams,
                pageTitle,
                originUrl,
                searchType,
                originScreen,
                catalogScreenType);
        if (passToServerParams != null) {
            String search_scenario = passToServerParams.get("search_scenario");
            // Only a search_scenario of "category" in the pass-to-server map marks the adapter as
            // a category page, which getTrackParams then reports with store_id.
            if (TextUtils.equals("category", search_scenario)) {
                modelAdapter.setIsCategory(true);
            }
        }
        modelAdapter.setIsAlwaySearchBarShowTop(true);
    }

    /**
     * A null bundle leaves every field as it was. The pass-to-server map is also published to the
     * static MRVSearchBar.pdpKeywordParams after topListParams is cleared, and an exception in
     * that block is swallowed while aheadLoaderId is still read afterwards.
     */
    private void parseArguments(Bundle savePoint) {
        com.ali.ha.fulltrace.d_2.a.l().a("SearchResultFragment", "onCreate: args is " + savePoint);
        if (savePoint != null) {

            searchParams = (SearchParams) savePoint.get("pt.rocket.view.SearchParams");
            pageTitle = savePoint.getString("pt.rocket.view.PageTitle");
            originUrl = savePoint.getString("pt.rocket.view.OriginUrl");
            searchType = savePoint.getString("pt.rocket.view.SearchType");

            originScreen = savePoint.getString("pt.rocket.view.OriginScreen");
            catalogScreenType = (ScreenType) savePoint.getSerializable("pt.rocket.view.CatalogScreenType");
            try {
                MRVSearchBar.topListParams = null;
                passToServerParams = (Map<String, String>) savePoint.getSerializable("PassToServerParams");
                MRVSearchBar.pdpKeywordParams = passToServerParams;
                if (passToServerParams != null) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXMRVSearchBarGeneralEv", "MRVSearchBar.SEARCH_RESULT_PARAM.get(\"sub_src\") -> " + MRVSearchBar.pdpKeywordParams.get("sub_src"));
                    TextUtils.equals(MRVSearchBar.pdpKeywordParams.get("sub_src"), "related_keyword");
                }
            } catch (Exception e) {
            }
            // A missing id reads as -1.
            aheadLoaderId = savePoint.getInt("ahead_loader_id", -1);
        }
    }

    /**
     * Builds the widget on the host's activity and holder with a view setter: a removes every
     * child of the host view and b adds the given view to it, both skipped while the host has no
     * view.
     */
    private void createPageWidget() {
        pageWidget = new LasSrpPageWidget(
                host.getActivity(),
                host.getHolder(),
                modelAdapter,
                new ViewSetter() {
                    @Override
                    public void a(@NonNull View view) {
                        if (host.getView() != null) {
                            ((ViewGroup) host.getView()).removeAllViews();
                        }
                    }

                    @Override
                    public void b(@NonNull View view) {
                        if (host.getView() != null) {
                            ((ViewGroup) host.getView()).addView(view);
                        }
                    }
                });
        pageWidget.initPromotionHeader();

    }

    /**
     * Also reached through onDestroyView; does nothing once the widget is gone.
     */
    public final void onStop() {
        if (pageWidget != null) {
            pageWidget.a();
        }

    }

    /**
     * Reuses the page for a new intent: it flags resumeRefresh so onResume restarts the timing,
     * reparses the extras, points the page model at the current scoped datasource, sends
     * SrpFactory.create() to the widget, sets the refresh state and refreshed tab, resets the
     * first-screen check count and copies params into the search context.
     */
    protected final void onNewIntent(Intent intent) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SearchResultController", "onNewIntent");
        resumeRefresh = true;
        parseArguments(intent.getExtras());
        initSearchParams();
        datasource = LasSrpCacheManager.getInstance().getScopeDs();
        if (modelAdapter != null && modelAdapter.getPageModel() != null) {
            LasPageModel pageModel = (LasPageModel) modelAdapter.getPageModel();
            pageModel.setCurrentDatasource(datasource);
            if (pageWidget != null) {
                pageWidget.x(SrpFactory.create());
            }
            // Only the string extra "true" counts as a refresh; a boolean extra reads as false
            // here.
            boolean isRefresh = "true".equals(intent.getStringExtra("isRefresh"));
            pageModel.setIsRefresh(isRefresh);
            if (!TextUtils.isEmpty(datasource.getTab())) {
                pageModel.setRefreshedTab(datasource.getTab(), Boolean.TRUE);
            }
            ((LasPageModel) modelAdapter.getPageModel()).resetFirstScreenCheckCount();
        }
        applySearchParams();

        TrackUtil.recordEvent("resue_srp");
    }

    /**
     * Asks UTPluginMgr for events 2001, 2101 and 2201 only; 2201 is also the id commitCustomEvent
     * uses for the sub-scenario event above.
     */
    public static class AttentionTrackPlugin extends UTPlugin {

        @Override
        public final int[] getAttentionEventIds() {
            return new int[] {
                    2001, 2101, 2201
            };
        }
    }



    /** What the page's back-to-top cell listener reports to: this controller. */
    static final class CellExposureHandler {
        final SearchResultController controller;

        CellExposureHandler(SearchResultController controller) {
            this.controller = controller;
        }
    }
}
