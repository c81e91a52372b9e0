/*
 * Hosts a search results page on a search core it builds itself: onCreate sets up that core with
 * data sources, a track reporter, error and page presenters and cell parsers, then inflates the
 * layout, turns the launch intent's query parameters into business params and starts a search. The
 * page widget is created only when the window attaches, after the model adapter exists. Timing
 * data collects in one DxPagePerfTrackEvent owned by the page model: start times are set in
 * onCreate, search timing arrives through onEventMainThread, resume and leave times follow, and
 * onDestroy hands the event on.
 */
package com.zalnotra.android.search.dx;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.aios.base.export.BitmapBinder;
import com.zalnotra.aios.base.utils.ParamsEncoder;
import com.zalnotra.android.search.base.AccsSessionHolder;
import com.zalnotra.android.search.base.EmptyPluginCallback;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.dx.cell.DxCellHolder;
import com.zalnotra.android.search.dx.datasource.DxDataSource;
import com.zalnotra.android.search.dx.parser.DxCellParser;
import com.zalnotra.android.search.srp.SrpPromotionPage;
import com.zalnotra.android.search.srp.childpage.normal.LasTabRefreshChildPage;
import com.zalnotra.android.search.srp.cell.ProductCellParser;
import com.zalnotra.android.search.srp.cell.ProductListCellFactory;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchContext;
import com.zalnotra.android.search.srp.error.SrpErrorPagePresenterImpl;
import com.zalnotra.android.search.srp.error.child.SrpErrorChildPresenterImpl;
import com.zalnotra.android.search.track.DxPagePerfTrackEvent;
import com.zalnotra.android.search.track.SrpPerformanceTrackEvent;
import com.zalnotra.android.search.track.TppTrackReporter;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.search.utils.BitmapUtils;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.utils.IntentUtils;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DxPageActivity extends SearchBaseActivity implements IWidgetHolder {
    private static final int DEFAULT_COMPRESS_QUALITY = 80;
    private static final String TAG = "DxPageActivity";
    /**
     * Launch params keyed by name, including __original_url__ and any base64str; null when the
     * intent carries no data URI.
     */
    private HashMap<String, String> mBizParams;
    private ViewGroup mContentView;
    private LasDatasource mDataSource;
    protected LasModelAdapter mModelAdapter;
    /**
     * Wall-clock start, set first in onCreate so parseIntent can use it as the session start.
     */
    private long mPageStartTime;
    /**
     * The "m" param, handed to the model adapter as its scene type; "" when there are no params.
     */
    private String mServerType;
    /**
     * From las_session_start_time, else mPageStartTime; stays 0 without a data URI or on an
     * unparsable value.
     */
    private long mSessionStartTime;
    /**
     * Decoded from the utParams query value and merged into page properties on pause.
     */
    private Map<String, String> mUtParams;
    protected DxPageWidget mWidget;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mPageStartTime = System.currentTimeMillis();
        // Separate stamp used only to log how long core setup took.
        long currentTimeMillis = System.currentTimeMillis();
        Application application = AppEnvironment.getApplication();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        com.taobao.android.searchbaseframe.c_2.a_2 builder = com.taobao.android.searchbaseframe.c_2.h();
        builder.c(application);
        builder.b(displayMetrics.heightPixels, displayMetrics.widthPixels, android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue);
        builder.e("search_dx_lp");
        // Built with the Context, the form whose getUtdid cast works.
        builder.f(new AccsSessionHolder(application));
        builder.d(new EmptyPluginCallback());
        SCore core = builder.a();
        core.l().setRemoteLogAdapter(new SearchLogAdapter());
        // Each onCreate overwrites this shared field; createModelAdapter and getCore read it
        // afterwards.
        SCoreHolder.core = core;
        core.i().c(new DxDataSource());
        core.i().b("gsearch", new DxDataSource());
        core.j().l(new TppTrackReporter());
        SearchFrameConfig config = core.g();
        SFSrpConfig.ChildPageBinder childPageConfig = (SFSrpConfig.ChildPageBinder) config.c();
        Creator<BaseSrpParamPack, ? extends BaseSrpNormalChildPageWidget> childPageCreator = LasTabRefreshChildPage.creator;
        childPageConfig.c();
        childPageConfig.b();
        ((SFSrpConfig.PageConfig) config.j()).PAGER_OFFSCREEN_LIMIT = 2;
        ((SFSrpConfig.PageConfig) config.j()).a();
        ((SFSrpConfig.PageConfig) config.j()).b();
        ((PageFactory) core.k().d()).errorPresenter = SrpErrorPagePresenterImpl.CREATOR;
        ((SFSrpConfig.ListConfig) config.f()).a();
        ((ListFactory) core.k().c()).errorPresenter = SrpErrorChildPresenterImpl.CREATOR;
        ((SFSrpConfig.ListConfig) config.f()).b();
        ((SFSrpConfig.ListConfig) config.f()).BACKGROUND_COLOR = -1052427;
        ((PageFactory) core.k().d()).pagePresenter = SrpPromotionPage.CREATOR;
        // Each parser is registered with a list and a grid factory; DX cells use one holder
        // factory for both.
        config.b().a(new ProductCellParser(), ProductListCellFactory.LIST_FACTORY, ProductListCellFactory.GRID_FACTORY);
        config.b().a(new DxCellParser(), DxCellHolder.FACTORY, DxCellHolder.FACTORY);
        SearchLogger.d("DxCore", "DxCore init cost " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        setTheme("main");
        // The view must exist before setContentView, and params must be parsed before
        // createModelAdapter reads mBizParams, mServerType and mUtParams.
        createContentView();
        setContentView(this.mContentView);
        setBizParams(parseIntent(getIntent()));
        createModelAdapter();
        // Needs the perf event owned by the page model that createModelAdapter builds.
        trackOnCreateEvent();
        registerDsTrackEvent();
    }

    private HashMap<String, String> parseIntent(Intent intent) {
        long sessionStartTime;
        // Returns without setting mSessionStartTime, so it stays 0.
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Uri data = intent.getData();
        HashMap hashMap = new HashMap();
        for (String key : data.getQueryParameterNames()) {
            String queryParameter = data.getQueryParameter(key);
            // utParams goes to mUtParams rather than into the returned map.
            if (TextUtils.equals(key, "utParams")) {
                this.mUtParams = ParamsEncoder.decode(queryParameter);
                if (SearchLogger.isDebug) {
                    SearchLogger.d(TAG, "parseIntent: mUtParams=" + this.mUtParams);
                }
            } else {
                hashMap.put(key, queryParameter);
            }
        }
        // Missing or empty uses the page start time; "12345" gives 12345, while "abc" leaves 0.
        String startTimeStr = (String) hashMap.get("las_session_start_time");
        if (TextUtils.isEmpty(startTimeStr)) {
            sessionStartTime = this.mPageStartTime;
        } else {
            sessionStartTime = 0;
            if (startTimeStr != null) {
                try {
                    sessionStartTime = Long.parseLong(startTimeStr);
                } catch (NumberFormatException e) {
                }
            }
        }
        this.mSessionStartTime = sessionStartTime;
        Bundle extras = intent.getExtras();
        String imageBase64Str = null;
        if (extras != null) {
            // A BitmapBinder under imageBitmapBinder contributes its image as base64str.
            imageBase64Str = getImageBase64Str(extras);
            if (!TextUtils.isEmpty(imageBase64Str)) {
                hashMap.put("base64str", imageBase64Str);
            }
        }
        String originalUrl = (String) hashMap.get("__original_url__");
        if (!TextUtils.isEmpty(originalUrl)) {
            // When __original_url__ is present and parses, its params replace all other query
            // params, while base64str from the image binder is kept. If parsing fails, the query
            // params are kept.
            HashMap<String, String> analysisOriginalUrl = analysisOriginalUrl(originalUrl);
            if (analysisOriginalUrl != null) {
                hashMap = analysisOriginalUrl;
                if (!TextUtils.isEmpty(imageBase64Str)) {
                    hashMap.put("base64str", imageBase64Str);
                }
            }
        } else {
            // So every non-null result carries __original_url__, either from the parsed map, the
            // query params, or set here to the launch URI.
            hashMap.put("__original_url__", data.toString());
        }
        SearchLogger.d(TAG, "parseIntent: intentParams=" + hashMap);
        return hashMap;
    }

    /**
     * URL-decodes the value before the framework util turns it into a map, then stores the raw,
     * undecoded value back under __original_url__; any exception logs and returns null.
     */
    private HashMap<String, String> analysisOriginalUrl(String originalUrl) {
        try {
            HashMap params = com.taobao.android.searchbaseframe.util.d_2.d(IntentUtils.urlDecode(originalUrl));
            params.put("__original_url__", originalUrl);
            return params;
        } catch (Exception e) {
            SearchLogger.e(TAG, "decode originalUrl error , originalUrl = " + originalUrl);
            return null;
        }
    }

    @NonNull
    private Map<String, String> buildPageProperties() {
        HashMap properties = new HashMap();
        properties.put("from", getParamValue("from"));
        properties.put("params", getParamValue("params"));
        properties.put("originalUrl", getParamValue("__original_url__"));
        properties.put("_h5url", getParamValue("__original_url__"));
        properties.put("similarType", "findSimilarV1");
        Map<String, String> map = this.mUtParams;
        if (map != null && !map.isEmpty()) {
            properties.putAll(this.mUtParams);
        }
        return properties;
    }

    /**
     * Runs after registerDsTrackEvent; only the first search, and only while the page status is
     * not pageSuccess, updates the event, replacing the request start stamped in
     * createModelAdapter. Example: start 1000, mtopTime 300, parseTime 50 give request end 1300
     * and data ready 1350.
     */
    public void onEventMainThread(SearchTimeTrackEvent searchTimeTrackEvent) {
        if (SearchLogger.isDebug) {
            SearchLogger.d("TAG", "onSearchTimeTrackEvent: isFirstSearch = " + searchTimeTrackEvent.isFirstSearch + ", event = " + searchTimeTrackEvent);
        }
        SrpPerformanceTrackEvent pagePerfTrackEvent = getPagePerfTrackEvent();
        if ("pageSuccess".equals(pagePerfTrackEvent.getPageStatus()) || !searchTimeTrackEvent.isFirstSearch) {
            return;
        }
        pagePerfTrackEvent.setRequestStartTime(searchTimeTrackEvent.startTime);
        pagePerfTrackEvent.setRequestEndTime(searchTimeTrackEvent.startTime + searchTimeTrackEvent.mtopTime);
        pagePerfTrackEvent.setDataReadyTime(searchTimeTrackEvent.startTime + searchTimeTrackEvent.mtopTime + searchTimeTrackEvent.parseTime);
    }

    private void createContentView() {
        // Inflated without a parent; onCreate then makes it the content view.
        this.mContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.las_activity_dx, (ViewGroup) null);
    }

    private void createModelAdapter() {
        // The page's own core: its results parse with the cell parsers registered there (DX cells).
        this.mDataSource = new LasDatasource(SCoreHolder.core, this.mSessionIdManager);
        this.mDataSource.setParams(this.mBizParams);
        // The search starts here, before the widget exists; createWidget builds it later on window
        // attach.
        this.mDataSource.doNewSearch();
        DxPageModel dxPageModel = new DxPageModel(this.mDataSource, new LasSearchContext());
        // DxPageModel also owns the perf event that getPagePerfTrackEvent returns.
        this.mModelAdapter = new LasModelAdapter(dxPageModel, this.mDataSource, null, null, null, null, null);
        this.mModelAdapter.setSceneType(this.mServerType);
        if (this.mBizParams != null) {
            // Params travel to the adapter as a JSON string.
            this.mModelAdapter.setBizParams(JSON.toJSONString(this.mBizParams));
        }
        if (this.mUtParams != null) {
            this.mModelAdapter.setUtParams(this.mUtParams);
        }
        updateUxPerfRequestStartTime();
    }

    private String getActivityName() {
        return getClass().getName();
    }

    /**
     * Returns null unless the extras hold a BitmapBinder under imageBitmapBinder.
     */
    private String getImageBase64Str(@NonNull Bundle bundle) {
        IBinder binder = bundle.getBinder("imageBitmapBinder");
        if (binder instanceof BitmapBinder) {
            return BitmapUtils.toBase64(((BitmapBinder) binder).getBitmap());
        }
        return null;
    }

    @NonNull
    private DxPagePerfTrackEvent getPagePerfTrackEvent() {
        // Valid only after createModelAdapter; the cast relies on the DxPageModel built there.
        return ((DxPageModel) this.mModelAdapter.getPageModel()).getPerfTrackEvent();
    }

    /**
     * Reads src from the params JSON, so {"src":"home"} gives home; a parse failure or non-object
     * value gives "".
     */
    private String getParamsSrc(String params) {
        try {
            return ((JSONObject) JSON.parse(params)).getString("src");
        } catch (Throwable e) {
            SearchLogger.e(TAG, "getParamsSrc, parse params error: " + params);
            return "";
        }
    }

    /**
     * Paired with unRegisterDsTrackEvent in onDestroy; both do nothing without a datasource.
     */
    private void registerDsTrackEvent() {
        if (this.mDataSource != null) {
            this.mDataSource.c().j().l(this);
        }
    }

    /**
     * Seeds the perf event with source from the params JSON, query from q, and the session and
     * page start times.
     */
    private void trackOnCreateEvent() {
        String paramValue = getParamValue("params");
        TrackUtil.trackNlpComponentShow(getActivityName(), getParamValue("__original_url__"), getParamValue("from"), paramValue);
        SrpPerformanceTrackEvent pagePerfTrackEvent = getPagePerfTrackEvent();
        pagePerfTrackEvent.setSource(getParamsSrc(paramValue));
        pagePerfTrackEvent.setQuery(getParamValue("q"));
        pagePerfTrackEvent.setSessionStartTime(this.mSessionStartTime);
        pagePerfTrackEvent.setPageStartTime(this.mPageStartTime);
    }

    private void trackOnDestroyEvent() {
        boolean noResult;
        // noResult is true only when a result exists without a list result; no datasource or no
        // result counts as false.
        if (this.mDataSource != null && this.mDataSource.getTotalSearchResult() != null) {
            noResult = !this.mDataSource.getTotalSearchResult().hasListResult();
        } else {
            noResult = false;
        }
        TrackUtil.trackOlpFinish(getActivityName(), getParamValue("__original_url__"), getParamValue("from"), getParamValue("params"), noResult);
        SrpPerformanceTrackEvent pagePerfTrackEvent = getPagePerfTrackEvent();
        if (this.mDataSource != null) {
            // pageDestroy marks the status only when nothing earlier set one, such as pageSuccess.
            if (TextUtils.isEmpty(pagePerfTrackEvent.getPageStatus())) {
                pagePerfTrackEvent.setPageStatus("pageDestroy");
            }
            pagePerfTrackEvent.setPageLeaveTime(SystemClock.elapsedRealtime());
            // The finished event is handed to the datasource's core only when a datasource exists.
            this.mDataSource.getCore().j().g(pagePerfTrackEvent);
        }
    }

    private void trackOnResumeEvent() {
        getPagePerfTrackEvent().setPageResumeTime(SystemClock.elapsedRealtime());
    }

    private void unRegisterDsTrackEvent() {
        if (this.mDataSource != null) {
            this.mDataSource.c().j().s(this);
        }
    }

    private void updateUxPerfRequestStartTime() {
        getPagePerfTrackEvent().setRequestStartTime(SystemClock.elapsedRealtime());
    }

    /**
     * serverType becomes "" for null params and otherwise the "m" value, which may be null.
     */
    public void setBizParams(HashMap<String, String> bizParams) {
        String serverType;
        this.mBizParams = bizParams;
        if (this.mBizParams == null) {
            serverType = "";
        } else {
            serverType = bizParams.get("m");
        }
        this.mServerType = serverType;
    }

    @Override
    @NonNull
    public SCore getCore() {
        return SCoreHolder.core;
    }

    public String getDefPageName() {
        return "page_search_dx";
    }

    @Override
    public String getPageName() {
        // Falls back to page_search_dx until a search result exists, then uses its main info's
        // page name.
        if (this.mDataSource == null || this.mDataSource.getTotalSearchResult() == null) {
            return getDefPageName();
        }
        return this.mDataSource.getTotalSearchResult().getMainInfo().pageName;
    }

    @Override
    public String getPageSpmB() {
        return getPageName();
    }

    @NonNull
    protected ViewGroup getViewRoot() {
        return this.mContentView;
    }

    public void createWidget() {
        // Keeps a repeated window attach from building a second widget.
        if (this.mWidget != null) {
            return;
        }
        ViewGroup viewRoot = getViewRoot();
        // The setter lets the widget clear and fill the content root.
        this.mWidget = new DxPageWidget(this, this, this.mModelAdapter, viewRoot, new ViewGroupSetter(viewRoot));
    }

    @Nullable
    public View findView(int id) {
        return this.mContentView.findViewById(id);
    }

    protected String getParamValue(String key) {
        HashMap<String, String> bizParams = this.mBizParams;
        // Gives "" when no params were parsed, but null for a key absent from them.
        return bizParams != null ? bizParams.get(key) : "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackOnResumeEvent();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        createWidget();
    }

    @Override
    public void onPause() {
        // Records the current page name and properties before super.onPause.
        getPagePerfTrackEvent().setPageType(getPageName());
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, getPageName());
        updatePageProperties(buildPageProperties());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the final perf event is built and handed on.
        unRegisterDsTrackEvent();
        trackOnDestroyEvent();
        super.onDestroy();
    }
}
