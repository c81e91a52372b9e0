/*
 * Shows a shop tab as a Weex page inside a lazily loaded fragment, and swaps in an H5 fragment
 * when Weex rendering fails. newInstance packs the bundle URL, the fallback URL, the page name and
 * the tracking flag into arguments. onCreate reads them, builds the LaWeexInstance, reads the
 * viewpager mode and registers a local wishlist receiver. onLazyLoadData loads the URL, waiting
 * for Weex initialization first if needed. The render callbacks then attach the view and record
 * metrics, or fall back to H5, while the lifecycle and page-visibility callbacks forward pause and
 * resume to Weex and keep UT page tracking current.
 */
package com.zalnotra.shop.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.alarm.AlarmReporter;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.utils.LazLogger;
import com.zalnotra.android.weex.LazadaShopStorageMoudle;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.zalnotra.shop.LazShopDetailActivity;
import com.zalnotra.shop.entry.ShopTabInfo;
import com.zalnotra.shop.fragments.AbsLazLazyFragment;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zalnotra.shop.utils.WeexInitHelper;
import com.zaldelio.android.R;
import com.taobao.weex.ui.component.basic.WXBasicComponent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * Implements IRenderListener because onCreate registers this fragment as the render listener of
 * its LaWeexInstance, so view creation, success and errors are reported back here.
 */
public class LazWeexFragment extends AbsLazLazyFragment implements IRenderListener {

    private static final String TAG = "LazWeexFragment";
    public static final String PARAM_WEEX_URL = "weexUrl";
    public static final String PARAM_WEEX_PAGE_NAME = "weexPageName";
    public static final String PARAM_DOWNGRADE_URL = "downgradeUrl";
    public static final String PARAM_WEEX_NEED_PERFORMANCE_TRACK = "needPerformanceTracker";

    private FrameLayout contentView;
    private LaWeexInstance weexInstance;
    /**
     * Extra UT properties given through updateExtraUTParams; they are merged into the page
     * properties in pageDisappear and stay null unless set.
     */
    private HashMap<String, String> hashMap;

    private String url;
    private String pageName;
    private String downgradeUrl;
    /**
     * Set by renderError once the H5 fallback replaces the Weex view; pageDisappear then clears
     * the UT page status.
     */
    private boolean hasDegrade = false;
    /**
     * False until the first pageAppear; from the second appearance on, pageAppear appends the
     * current spm to url again.
     */
    private boolean urlNeedChanged = false;

    private boolean needPerformanceTracker = false;
    /**
     * Created lazily when tracking is on, or supplied through updatePerformanceParams; downgrade
     * hands the same map to the H5 fragment.
     */
    private HashMap<String, String> performanceParams;

    private WeexAnalyzerDelegate wxAnalyzerDelegate;

    /**
     * Makes sure the analyzer's performance track is sent at most once, on the first onPagePause;
     * after that, onPageStart no longer starts tracking.
     */
    private boolean hasSentPerformanceTrack = false;

    /**
     * Set just before loadUrl; onViewCreated subtracts it from the current time to get
     * loading_time.
     */
    private long enterPageTime;

    /**
     * Taken from the isViewpager query parameter; when true, Weex pause and resume follow
     * onPagePause and onPageStart instead of the fragment's onPause and onResume.
     */
    private boolean isViewpager = false;

    private final String SKU_WISHLIST_CHANGE = "skuWishlistChange";

    public static LazWeexFragment newInstance(ShopTabInfo shopTabInfo, boolean needPerformanceTracker) {

        LazWeexFragment fragment = new LazWeexFragment();
        Bundle bundle = new Bundle();

        String weexTplUrl;
        if (!TextUtils.isEmpty(shopTabInfo.weexBundleUrl)) {
            weexTplUrl = shopTabInfo.weexBundleUrl;
        } else {
            weexTplUrl = Uri.parse(shopTabInfo.url).getQueryParameter("_wx_tpl");
            if (TextUtils.isEmpty(weexTplUrl)) {
                weexTplUrl = shopTabInfo.url;
            }
        }
        bundle.putString(PARAM_WEEX_URL, weexTplUrl);

        String downGradeUrl = "store_hp".equals(shopTabInfo.pageName)
                && TextUtils.isEmpty(shopTabInfo.url) && !TextUtils.isEmpty(shopTabInfo.weexBundleUrl)
                ? shopTabInfo.weexBundleUrl + (shopTabInfo.weexBundleUrl.contains("?") ? "&hybird=1" : "?hybird=1")
                : shopTabInfo.url;
        bundle.putString(PARAM_DOWNGRADE_URL, downGradeUrl);
        bundle.putString(PARAM_WEEX_PAGE_NAME, shopTabInfo.pageName);
        bundle.putBoolean(PARAM_WEEX_NEED_PERFORMANCE_TRACK, needPerformanceTracker);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_shop_weex_fragment;
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        // The layout root must be a FrameLayout, because it is the parent of the rendered Weex
        // view and its id is the container that downgrade replaces.
        contentView = (FrameLayout) rootView;
        initLoadingStyle(LoadingStyle.TOP_STYLE);
        LazLogger.info(TAG, "onContentViewCreated url =" + url);
    }

    /**
     * 真正开始 加载 自己的 内容了
     */
    @Override
    public void onLazyLoadData() {
        LazLogger.info(TAG, "weex onLazyLoadData, url = " + url);

        // Without Weex initialized, the method runs itself again from the success callback; when
        // initialized but weexInstance is null, as after onDestroy, nothing is loaded.
        if (WeexInitHelper.isInit()) {
            if (weexInstance != null) {
                enterPageTime = System.currentTimeMillis();

                String hp_spm = null;
                if (TextUtils.equals(pageName, "store_hp")) {
                    hp_spm = ShopSPMUtil.getCurrentHPScm();
                }
                // The result replaces url, so pageAppear, onSaveInstanceState and any later load
                // through reTry all work on the URL that already carries the spm.
                url = ShopSPMUtil.appendSpmAndScm(url, ShopSPMUtil.getCurrentSpm(), hp_spm, null);

                weexInstance.loadUrl(url);
                setLoadingState(LoadingState.LOADING_STATE);
            }
        } else {
            WeexInitHelper.addSuccessCallback(new WeexInitHelper.SuccessCallback() {
                @Override
                public void onSuccess() {
                    onLazyLoadData();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        LazLogger.info(TAG, "onViewCreated, url = " + url);
        if (this.contentView != null && contentView != null) {
            this.contentView.addView(contentView);
        }

        if (needPerformanceTracker) {
            if (performanceParams == null) {
                performanceParams = new HashMap<>();
            }
            performanceParams.put("loading_time", String.valueOf(System.currentTimeMillis() - enterPageTime));
            performanceParams.put("loading_status", "success");
        }
        ShopSPMUtil.trackPerformance(pageName, "/arise_store.store.LoadingJSBundle", performanceParams);

        setLoadingState(LoadingState.END_STATE);
        // Copies the root component's spmId into the UT page properties once the view exists.
        appMonitorRenderCreated();
    }

    @Override
    public void renderError(String errorCode, String errorMsg) {

        LazLogger.error(TAG, "Render error, url = " + url + ", errorCode = "
                + errorCode + " ,errorMsg = " + errorMsg);

        if (needPerformanceTracker) {
            if (performanceParams == null) {
                performanceParams = new HashMap<>();
            }
            performanceParams.put("loading_status", "failed");
            ShopSPMUtil.trackPerformance(pageName, "/arise_store.store.LoadingJSBundle", performanceParams);
        }

        hasDegrade = true;
        setLoadingState(LoadingState.END_STATE);
        if (contentView != null) {
            contentView.removeAllViews();
            downgrade();
        }
        appMonitorFailed(errorCode);
    }

    @Override
    public void renderSuccess() {
        LazLogger.info(TAG, "renderSuccess, url = " + url);

        appMonitorRenderCreated(url);
        FragmentActivity activity = getActivity();
        if (activity instanceof LazShopDetailActivity) {
            ((LazShopDetailActivity)activity).setLoadedSuccess();
            RouterTimeManager.getInstance().setRenderSuccess(System.currentTimeMillis());
        }
    }

    /**
     * Passes performanceParams on so the H5 fragment keeps adding to the same metrics;
     * commitAllowingStateLoss keeps the replace from throwing when the render error arrives after
     * the state was saved.
     */
    private void downgrade() {
        LazH5Fragment lazH5Fragment = LazH5Fragment.newInstance(downgradeUrl, pageName, needPerformanceTracker);
        lazH5Fragment.updatePerformanceParams(performanceParams);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(contentView.getId(), lazH5Fragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Reports the failure to three channels with the URL cut down by getSimpleUrl; any exception
     * is swallowed so reporting cannot break the fallback path.
     */
    private void appMonitorFailed(String failCode) {
        try {
            HashMap<String, String> map = new HashMap<>(2);
            String simpUrl = getSimpleUrl(url);
            map.put("url", simpUrl);
            map.put("pageName", simpUrl);
            AppMonitor.Alarm.commitFail("weex", "render_result", JSON.toJSONString(map), "99303", failCode);
            android.taobao.windvane.util.DisplayUtils.report("store", "1003", "Weex\u6e32\u67d3\u5931\u8d25", map);

            NExpManager.getInstance().reportWithTransformer("Nexp_shop", "1003", map);
        } catch (Exception e) {
        }

    }

    /**
     * When the Weex root component has a non-empty spmId attribute, sets spm-cnt to that value
     * plus ".0.0"; for example, "a.b" becomes "a.b.0.0".
     */
    private void appMonitorRenderCreated() {
        try {
            if (weexInstance != null && weexInstance.getWXInstance() != null) {
                WXBasicComponent wxBasicComponent = weexInstance.getWXInstance().getRootComponent();
                if (wxBasicComponent != null) {
                    String spmId = (String)wxBasicComponent.getAttrs().get("spmId");
                    if (!TextUtils.isEmpty(spmId)) {
                        HashMap<String, String> hashMap = new HashMap(5);
                        hashMap.put("spm-cnt", spmId + ".0.0");
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), hashMap);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Commits the success alarm with the query-free URL in both the url and pageName fields;
     * exceptions are ignored.
     */
    private void appMonitorRenderCreated(String pageUrl) {

        try {
            HashMap<String, String> map = new HashMap<>(2);
            String simpUrl = getSimpleUrl(pageUrl);
            map.put("url", simpUrl);
            map.put("pageName", simpUrl);
            AppMonitor.Alarm.commitSuccess("weex", "render_result", JSON.toJSONString(map));
        } catch (Exception e) {
        }

    }

    public String getSimpleUrl(String source) {
        String destUrl = source;
        try {
            Uri.Builder destBuilder = new Uri.Builder();
            Uri srcUri = Uri.parse(source);
            destBuilder.scheme(srcUri.getScheme());
            destBuilder.authority(srcUri.getAuthority());
            destBuilder.path(srcUri.getPath());
            destUrl = destBuilder.toString();
        } catch (Exception e) {
        }
        return destUrl;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the URL is read from the saved state, which onSaveInstanceState writes
        // (only when it is non-empty); the other keys are not saved there and come from the
        // arguments, which the fragment keeps.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;

        url = bundle.getString(PARAM_WEEX_URL);
        pageName = getArguments().getString(PARAM_WEEX_PAGE_NAME);
        downgradeUrl = getArguments().getString(PARAM_DOWNGRADE_URL);
        needPerformanceTracker = getArguments().getBoolean(PARAM_WEEX_NEED_PERFORMANCE_TRACK);

        wxAnalyzerDelegate = new WeexAnalyzerDelegate(getActivity());
        wxAnalyzerDelegate.init();

        // The instance and its listener must exist before onLazyLoadData, which does nothing while
        // weexInstance is null.
        weexInstance = new LaWeexInstance(getActivity(), WeexPageFragment.FRAGMENT_TAG);
        weexInstance.setRenderListener(this);

        initIsViewpager();
        // Registered here and unregistered in onDestroy, so the receiver lasts as long as the
        // fragment; registration is skipped when there is no context.
        registerBroadcastReceiver();
    }

    /**
     * "true" in any letter case gives true, any other non-empty value gives false, and an absent
     * parameter leaves the default false; any exception while parsing also gives false.
     */
    private void initIsViewpager() {
        try {
            Uri urlUri = Uri.parse(url);
            String isViewpagerStr = urlUri.getQueryParameter("isViewpager");
            if (!TextUtils.isEmpty(isViewpagerStr)) {
                isViewpager = Boolean.valueOf(isViewpagerStr);
            }
        } catch (Exception e) {
            isViewpager = false;
        }
    }

    /**
     * Nulling the instance makes later calls such as onLazyLoadData and the wishlist receiver skip
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weexInstance != null) {
            weexInstance.destroy();
            weexInstance = null;
        }

        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.release();
            wxAnalyzerDelegate = null;
        }

        unregisterBroadcastReceiver();
    }

    @Override
    protected void onPageAppear() {
        super.onPageAppear();
        LazLogger.debug(TAG, "onPageAppear");
        pageAppear();
    }

    /**
     * Reports the page appearance under pageName and clears the inherited skipUTOnce flag, so the
     * next onPageStart sends its onPageStart message.
     */
    public void pageAppearDonotSkip() {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), pageName);
        skipUTOnce = false;
    }

    @Override
    protected void onPageDisappear() {
        super.onPageDisappear();
        LazLogger.debug(TAG, "onPageDisappear");
        pageDisappear();
    }


    @Override
    protected void onPagePause() {
        super.onPagePause();
        // The first pause sends the analyzer's performance track; hasSentPerformanceTrack blocks
        // any later send.
        if (wxAnalyzerDelegate != null && !hasSentPerformanceTrack) {
            hasSentPerformanceTrack = true;
            wxAnalyzerDelegate.sendPerformanceTrack();
        }
        // In viewpager mode, Weex pauses when the tab is hidden; onPause skips this mode, so each
        // pause reaches Weex by one path only.
        if (isViewpager) {
            if (weexInstance != null) {
                weexInstance.onPause();
            }
        }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        if (wxAnalyzerDelegate != null && !hasSentPerformanceTrack) {
            wxAnalyzerDelegate.startTracking();
        }
        // Unless skipUTOnce is set, tells the Weex side through callWeexMessage that this page
        // started, passing its page name.
        if (!skipUTOnce) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageName", pageName);
            LazadaShopStorageMoudle.callWeexMessage("onPageStart", map);
        }
        if (isViewpager) {
            if (weexInstance != null) {
                weexInstance.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexInstance != null) {
            weexInstance.onStop();
        }

        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.pauseTracking();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Outside viewpager mode, Weex follows the fragment's own pause and resume, the opposite
        // case from onPagePause and onPageStart.
        if (!isViewpager) {
            if (weexInstance != null) {
                weexInstance.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isViewpager) {
            if (weexInstance != null) {
                weexInstance.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (weexInstance != null) {
            weexInstance.onStart();
        }
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.resumeTracking();
        }
    }

    /**
     * The first appearance keeps url as loaded; later ones append the current spm again. The
     * tracker then gets the page URL, and any scm query parameter is copied into the page
     * properties.
     */
    private void pageAppear() {
        try {
            if (getActivity() != null) {
                LazLogger.debug(TAG, "pageAppear---->[" + pageName + "]");
                pageAppearDonotSkip();
                if (!TextUtils.isEmpty(url)) {
                    if (!urlNeedChanged) {
                        urlNeedChanged = true;
                    } else {
                        url = ShopSPMUtil.appendSpm(url, ShopSPMUtil.getCurrentSpm());
                    }

                    Uri uri = Uri.parse(url);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getActivity(), uri);
                    if (uri.getQueryParameter("scm") != null) {
                        HashMap<String, String> hashMap = new HashMap(5);
                        hashMap.put("scm", uri.getQueryParameter("scm"));
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), hashMap);
                    }
                }
            }
        } catch (Exception e) {
            LazLogger.warn(TAG, "pageDisappear---->[" + pageName + "]", e);
        }
    }

    /**
     * spm-cnt is "a2a4p." plus pageName, so "store_hp" gives "a2a4p.store_hp". putAll runs
     * afterwards, so an extra parameter with the same key replaces it. The name and properties are
     * updated before pageDisAppear is reported.
     */
    private void pageDisappear() {
        if (getActivity() != null) {
            LazLogger.debug(TAG, "pageDisappear---->[" + pageName + "]");
            if (hasDegrade) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getActivity(), null);
            }
            HashMap<String, String> hashMap = new HashMap();
            hashMap.put("spm-cnt", "a2a4p." + pageName);
            if (this.hashMap != null) {
                hashMap.putAll(this.hashMap);
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), hashMap);
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        }
    }

    /**
     * weex页的标志
     */
    @Override
    protected String pageTagMark() {
        return TAG;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate takes url only from the saved bundle after recreation, so a url not stored here
        // is read back as null.
        if (!TextUtils.isEmpty(url)) {
            outState.putString(PARAM_WEEX_URL, url);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * A retry runs the whole lazy load again, including the spm appending and the loading state.
     */
    @Override
    protected void reTry(View emptyView) {
        super.reTry(emptyView);
        onLazyLoadData();
    }

    /**
     * Stores the given map itself and returns this, so calls can be chained after newInstance.
     */
    public LazWeexFragment updateExtraUTParams(HashMap<String, String> contentParams) {
        this.hashMap = contentParams;
        return this;
    }

    public LazWeexFragment updatePerformanceParams(HashMap<String, String> performanceParams) {
        this.performanceParams = performanceParams;
        return this;
    }

    /**
     * Forwards wishlist changes to the page as a Weex global event named skuWishlistChange with
     * skuId, status as a string ("-1" when absent) and triggerScene. It is skipped when there is
     * no context, the skuId is empty or the Weex instance is gone, and any Throwable is swallowed.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getContext() == null || context == null || intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if ("arise_wishlist_status_change".equals(action)) {
                    String skuId = intent.getStringExtra("skuId");
                    int status = intent.getIntExtra("status", -1);
                    String triggerScene = intent.getStringExtra("triggerScene");
                    if (!TextUtils.isEmpty(skuId) && weexInstance != null && weexInstance.getWXInstance() != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type", SKU_WISHLIST_CHANGE);
                        map.put("skuId", skuId);
                        map.put("status", String.valueOf(status));
                        map.put("triggerScene", triggerScene);
                        weexInstance.getWXInstance().fireGlobalEventCallback(SKU_WISHLIST_CHANGE, map);
                    }
                    LazLogger.verbose(TAG, "notify wishlist status change skuId:" + skuId + ", status: " + status + ", triggerScene: " + triggerScene);
                }
            } catch (Throwable tr) {
                // do nothing
            }
        }
    };

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent through it inside this app with the
     * wishlist action reach the receiver.
     */
    private void registerBroadcastReceiver() {
        if (getContext() == null) {
            return;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter("arise_wishlist_status_change");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        LazLogger.verbose(TAG, "register wishlist status change broadcast");
    }

    /**
     * Unregisters only when registration took place; otherwise it only logs.
     */
    private void unregisterBroadcastReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        LazLogger.verbose(TAG, "unregister wishlist status change broadcast localBroadcastManager: " + localBroadcastManager);
    }

}
