/*
 * Shows the result of a payment: it reads order parameters from the launching link, builds a trade
 * engine that loads the result components, and lists them under a header rendered from a template.
 * initEngine ends in onLoadData, which shows loading and passes intentBundle to the engine; the
 * engine then calls back refreshPageBody, showEmpty, showError, showTips or refreshPageTopPopup.
 * The parsed params in mIntentData and intentBundle are shared state read by isCachePayment, the
 * page names, back navigation and containClearFlag, each falling back to a default when they are
 * not set. After the list is filled, a rating dialog check is scheduled after a configured delay.
 */
package com.alvavia.android.payment.paymentresult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;

import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.storage.MRVWebNativeStorageManager;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.alvavia.android.payment.AbsArisePaymentActivity;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.paymentresult.contract.ResultComponentContract;
import com.alvavia.android.payment.paymentresult.engine.PaymentResultEngine;
import com.alvavia.android.payment.paymentquery.intercept.PaymentQueryIntercept;
import com.alvavia.android.payment.paymentquery.mapping.PaymentQueryComponentMapping;
import com.alvavia.android.payment.paymentresult.parser.ResultIntentData;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.alvavia.android.payment.utils.RedirectUrlBuilder;
import com.alvavia.android.payment.widget.LoadingDialogFactory;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.RetryMonitor;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.review.RatingDialogHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.message.LazMessageView;
import com.zalnotra.android.design.toast.ToastDisplay;
import com.zalnotra.android.provider.poplayer.PopLayerLog;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.List;

public class ArisePaymentResultActivity extends AbsArisePaymentActivity implements PaymentResultPage {
    private static final String TAG = "PaymentResultActivity";
    /**
     * Params parsed from the launching link; null until parseIntent runs, and its params map may
     * itself be null.
     */
    private ResultIntentData mIntentData;
    protected RetryLayoutView mRetryView;
    /**
     * The same params as a Bundle, handed to the engine's onCreate and read by isCachePayment and
     * getIntentValue.
     */
    protected Bundle intentBundle;
    /** The page root (the layout's top view) and the list of result components under the header. */
    protected View mRootView;
    protected RecyclerView mRecyclerView;
    protected LazTradeRecyclerAdapter recyclerViewAdapter;

    /** Adds the component list below the header, filling the rest of the page. */
    private void initRecyclerView() {
        ViewGroup content = findViewById(android.R.id.content);
        // When content has a child, the layout's top view becomes the root so the list is added
        // inside it below the header; otherwise the content frame itself is used.
        this.mRootView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        this.mRecyclerView = new RecyclerView(this);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list takes the first focus itself: a focusable row (the recommendations' own list)
        // would take it and scroll the page past the result rows.
        this.mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.recyclerViewAdapter = new LazTradeRecyclerAdapter(this, this.mEngine);
        this.mRecyclerView.setAdapter(this.recyclerViewAdapter);
        ViewGroup parent = this.mRootView instanceof ViewGroup ? (ViewGroup) this.mRootView : content;
        // Height 0 with weight 1 makes the list take all the height left under the header; the
        // weight only applies when the parent is a vertical LinearLayout.
        parent.addView(this.mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Lets the page draw under a transparent status bar by laying content out full screen; any
     * failure is only logged and the window keeps its previous flags.
     */
    private void hideActionStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            Logger.e(TAG, com.ali.ha.fulltrace.a_2.a("设置全屏错误").append(e.toString()).toString());
        }
    }

    private void showNativeDialog() {
        // Writes the shouldHidePoplayer flag into the shared web-native storage before the rating
        // decision, so whatever reads that key sees it set.
        MRVWebNativeStorageManager.getInstance().put("shouldHidePoplayer", "1");
        // The rating dialog is not shown while a pop layer has been added and is ready
        boolean showAble = PopLayerLog.popLayerAdded != 1 || PopLayerLog.popLayerReady != 1;
        MrvLogger.logInfo(TAG, "refreshPageBody---showNativeDialog---showAble:" + showAble + "---popLayerAdded:" + PopLayerLog.popLayerAdded + "---popLayerReadyTimeOut:" + false + "---popLayerReady:" + PopLayerLog.popLayerReady);
        // The dialog is also skipped when a notification permission prompt should be shown for
        // this page; otherwise whether it really appears is left to shouldShowByOrange for
        // transaction_result.
        if (showAble && !NotificationUtils.shouldShowPermission(this, "payment_page")) {
            RatingDialogHelper ratingDialogHelper = new RatingDialogHelper(this);
            ratingDialogHelper.shouldShowByOrange("transaction_result");
        }
    }

    /**
     * Assembles the engine config (ultron engine, listeners, component mapping, segment filter,
     * loading widget, router), publishes the page name to the template layer, then starts loading.
     * Each call creates a new engine and reloads.
     */
    @Override
    public void initEngine() {
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new com.alvavia.android.payment.paymentresult.ultron.PaymentResultEngine());
        builder.setComponentListeners(new PaymentQueryIntercept());
        builder.setComponentMapping(new PaymentQueryComponentMapping());
        builder.setSegmentFilter(new com.ali.ha.fulltrace.logger.a_2());
        builder.setWidgetFactory(new LoadingDialogFactory());
        builder.setRouter(new PaymentRouter());
        // Two classes named PaymentResultEngine are in play: the ultron one set on the builder
        // runs inside this page-level one, told apart only by package.
        this.mEngine = new PaymentResultEngine(this, new TradeEngineConfig(builder));
        HashMap<String, Object> mutableDataMap = new HashMap<>();
        mutableDataMap.put("pageName", getPageName());
        // Templates read pageName from this mutable data, so it is taken from isCachePayment as it
        // stands at this point.
        this.mEngine.getChameleon().updateMutableData(null, mutableDataMap);
        onLoadData();
    }

    @Override
    public void initPageHeader() {
        initTopContainerImage();
        JSONObject headerJSON = new JSONObject();
        headerJSON.put("tag", "arise_payment_biz_result_new_title");
        headerJSON.put("id", "0");
        headerJSON.put("type", "biz");
        headerJSON.put("fields", new JSONObject());
        Component component = new Component(headerJSON);
        Chameleon instance = this.mEngine.getChameleon();
        if (instance != null) {
            LinearLayout llHeader = findViewById(R.id.ll_header);
            CMLTemplateLocator currentLocator = new CMLTemplateLocator(this.mEngine.getDinamicBizType(), "arise_payment_biz_result_new_title");
            CMLTemplateRequester currentTemplateRequester = new CMLTemplateRequester(currentLocator, null);
            ChameleonContainer container = new ChameleonContainer(this.mEngine.getContext());
            // When the template renders, the dispatcher binds the component data again if the
            // render result is valid, on top of the direct bind below.
            container.initTemplate(instance, currentTemplateRequester, new ContainerActionDispatcher(container, component), false);
            container.bindData(component.getComponentData(), false);
            // Clearing first keeps a repeated call from stacking a second header.
            llHeader.removeAllViews();
            llHeader.addView(container);
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        ResultIntentData data = new ResultIntentData();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            // The router's native link (zaldelio), the payment provider's result link (shopapp)
            // and the web result page (http/https) all carry the order in their query.
            boolean appScheme = "zaldelio".equals(uri.getScheme()) || "shopapp".equals(uri.getScheme());
            if (appScheme || "https".startsWith(uri.getScheme())) {
                // Deep links may wrap the real target in an encoded query parameter
                if (appScheme && !TextUtils.isEmpty(uri.getQueryParameter("__original_url__"))) {
                    // Example: a link whose __original_url__ holds an inner URL with orderId=1 is
                    // replaced by that inner URL, so orderId is read from the inner query, not
                    // from the outer link.
                    uri = Uri.parse(Uri.decode(uri.getQueryParameter("__original_url__")));
                }
                if (data.params == null || data.params.size() == 0) {
                    data.params = RedirectUrlBuilder.buildParams(uri, uri.getEncodedQuery());
                }
            }
        }
        this.mIntentData = data;
        this.intentBundle = PaymentHelper.mapToBundle(data.params);
    }

    @Override
    public void refreshPageTopPopup(Component mPopup) {
        MrvLogger.logDebug(TAG, "refreshPageTopPopup: " + mPopup);
        if (mPopup != null) {
            JSONObject componentDataJson = mPopup.getComponentData();
            String field = "fields";
            String showText = SafeJsonUtil.getValue(componentDataJson, String.class, field, "text");
            MrvLogger.logDebug(TAG, "refreshPageTopPopup text: " + showText);
            if (!TextUtils.isEmpty(showText)) {
                ToastDisplay toastDisplay = new ToastDisplay(this);
                LazMessageView lazMessageView = new LazMessageView(this, null);
                lazMessageView.setType("success");
                lazMessageView.setCloseIconVisible(true);
                lazMessageView.setTitle(showText);
                lazMessageView.setMessage(null);
                JSONObject componentJson = mPopup.getComponentData();
                String field2 = "fields";
                String bgColor = SafeJsonUtil.getValue(componentJson, String.class, field2, "bgColor");
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        lazMessageView.setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Throwable t) {
                        MrvLogger.reportException("payment_result", "ArisePaymentResultActivity.refreshPageTopPopup", t);
                    }
                }
                lazMessageView.setCloseClickListener(new CloseClickListener(toastDisplay));
                int statusHeight = StatusBarHelper.getStatusBarHeight(this);
                // Measured height of the decor view; 0 if the window has not been measured yet.
                int height = getWindow().getDecorView().getMeasuredHeight();
                toastDisplay.setContentView(lazMessageView);
                toastDisplay.enableAnimation();
                toastDisplay.enablePopup();
                toastDisplay.setDuration2(5000);
                // Top gravity, offset so the popup starts above the visible window
                toastDisplay.setGravity(Gravity.TOP, -height - statusHeight);
                toastDisplay.setMargins2(0, 0, 0);
                toastDisplay.show(null);
                MrvLogger.logDebug(TAG, "refreshPageTopPopup: show()");
            }
        }
    }

    /**
     * Static entry used by ContainerActionDispatcher for kind 0, so the header rebinding stays in
     * this class.
     */
    public static void bindContainerCallback(ChameleonContainer container, Component component, ChameleonContainer.RenderResult renderResult) {
        renderIfResultValid(container, component, renderResult);
    }

    /**
     * Appends a recommendation component to the end of the list, except for cached payments or an
     * empty list. It climbs the parents of the first component to the one tagged root and copies
     * bizExtMap.jfyArgs into the extras; without a root or args the extras are empty but still
     * attached. The caller's list is modified in place, so it must accept add.
     */
    private void handleJFYComponent(List<Component> components) {
        if (!isCachePayment()) {
            if (!CollectionUtils2.isEmpty(components)) {
                JSONObject extParamsJson = new JSONObject();
                Component rootComponent = components.get(0);
                while (!TextUtils.equals(rootComponent.getTag(), "root") && rootComponent.getParent() != null) {
                    rootComponent = rootComponent.getParent();
                }
                if (TextUtils.equals(rootComponent.getTag(), "root")) {
                    JSONObject bizExtMap = rootComponent.getFields().getJSONObject("bizExtMap");
                    if (bizExtMap != null) {
                        String jfyArgs = bizExtMap.getString("jfyArgs");
                        if (!TextUtils.isEmpty(jfyArgs)) {
                            extParamsJson.put("jfyArgs", jfyArgs);
                        }
                    }
                }
                JFYComponent jfyComponent = new JFYComponent(Scene.BIZ_PAYMENT);
                jfyComponent.putExtraParam("jfyArgs", extParamsJson);
                components.add(jfyComponent);
            }
        }
    }

    /**
     * True only when payStatus is exactly "cached"; a missing bundle or key gives false.
     */
    private boolean isCachePayment() {
        Bundle bundle = this.intentBundle;
        if (bundle == null || !bundle.containsKey("payStatus")) {
            return false;
        }
        return TextUtils.equals(this.intentBundle.getString("payStatus"), "cached");
    }

    private static void renderIfResultValid(ChameleonContainer container, Component component, ChameleonContainer.RenderResult renderResult) {
        if (renderResult != null && renderResult.isValid()) {
            container.bindData(component.getComponentData(), false);
        }
    }

    /**
     * If params hold a String wxvBackURL and an engine exists, routes there with the stack cleared
     * instead of finishing; a non-String value falls through to finish.
     */
    private void manualFinish() {
        ResultIntentData resultIntentData = this.mIntentData;
        if (resultIntentData != null && resultIntentData.params != null) {
            Object back = this.mIntentData.params.get("wxvBackURL");
            if ((back instanceof String) && this.mEngine != null) {
                this.mEngine.getRouter(PaymentRouter.class).openUrl(this, (String) back, true);
                return;
            }
        }
        finish();
    }

    /**
     * Also the retry path from showError, so a retry shows loading and starts the engine again
     * with the same bundle.
     */
    private void onLoadData() {
        MrvLogger.logDebug(TAG, "onLoadData");
        showLoading();
        if (this.mEngine != null) {
            this.mEngine.onCreate(this.intentBundle);
        }
    }

    /**
     * Only acts on API 23 and above; below that the status bar is left as it is.
     */
    private void updateStatusIconColor(boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int systemUiVisibility = decorView.getSystemUiVisibility();
                // The light status bar flag gives dark icons.
                if (darkIcons) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    @Override
    public void close() {
        MrvLogger.logDebug(TAG, "close");
        manualFinish();
    }

    @Override
    public boolean containClearFlag() {
        if (this.mIntentData == null || this.mIntentData.params == null) {
            return false;
        }
        Object clear_stack = this.mIntentData.params.get("wxvNoHistory");
        if (clear_stack == null) {
            clear_stack = this.mIntentData.params.get("clear_stack");
        }
        if (clear_stack instanceof String) {
            return "true".equalsIgnoreCase((String) clear_stack);
        }
        if (clear_stack instanceof Boolean) {
            return ((Boolean) clear_stack).booleanValue();
        }
        return false;
    }

    @Override
    public void dismissLoading() {
        MrvLogger.logDebug(TAG, "dismissLoading");
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
    }

    @Override
    public void doAsyncRequest(Component component) {
        // A new contract wraps the engine for every submission.
        new ResultComponentContract(this.mEngine).submitComponent(component);
    }

    @Override
    public boolean doJumpNextUrl(String nextUrl, boolean clearStack) {
        MrvLogger.logDebug(TAG, "doJumpNextUrl");
        if (this.mEngine != null) {
            return this.mEngine.getRouter(PaymentRouter.class).openUrl(this, nextUrl, clearStack);
        }
        return false;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Null when there is no bundle or the key is absent.
     */
    public String getIntentValue(String key) {
        if (this.intentBundle != null) {
            return this.intentBundle.getString(key);
        }
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_arise_payment_result;
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    @Override
    public String getPageName() {
        if (isCachePayment()) {
            return "cache_payment";
        }
        return "checkout_result";
    }

    @Override
    public String getPageSpmB() {
        if (isCachePayment()) {
            return "cache_payment";
        }
        return "checkout_result";
    }

    public View getRootView() {
        return this.mRootView;
    }

    @Override
    public String getTradeBizName() {
        return "checkout_result";
    }

    /**
     * "light" clears the light-status-bar flag (light icons); "dark" or no cached config sets it
     * (dark icons); any other value leaves the bar unchanged.
     */
    public void initTopContainerImage() {
        JSONObject config = AtmosphereConfigManager.getInstance().getCachedConfig();
        if (config != null) {
            String config2 = config.getString("statusBarIconColor");
            if (TextUtils.equals(config2, "light")) {
                updateStatusIconColor(false);
                return;
            } else if (!TextUtils.equals(config2, "dark")) {
                return;
            }
        }
        updateStatusIconColor(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        hideActionStatusBar();
        UTTeamWork.getInstance().startExpoTrack(this);
        updatePageArgs(null);
        if (isCachePayment()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the wishlist scene used on this page's recommendations.
        AriseWishlistManager.clearScene("checkout_result_jfy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; other keys return false here, and back goes through close so
        // wxvBackURL is honoured.
        if (4 != keyCode) {
            return false;
        }
        close();
        return true;
    }

    @Override
    public void refreshList() {
        MrvLogger.logDebug(TAG, "refreshList");
        if (this.recyclerViewAdapter != null) {
            this.recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshPageBody(List<Component> components) {
        MrvLogger.logDebug(TAG, "refreshPageBody: ");
        // 0 is View.VISIBLE.
        setContentVisibility(0);
        if (this.mRetryView != null && this.mRetryView.getVisibility() == View.VISIBLE) {
            this.mRetryView.hide();
        }
        if (!CollectionUtils2.isEmpty(components)) {
            handleJFYComponent(components);
            this.recyclerViewAdapter.setData(components);
        }
        dismissLoading();
        // Delay in milliseconds from remote config, default "6000".
        String showNativeDialogDelay = ServiceLocator.getService(ConfigService.class).resolveConfig("payment_native", "payresult_poplayer_delay", "6000");
        // A config value that is not an integer makes Integer.valueOf throw here.
        int delay = Integer.valueOf(showNativeDialogDelay).intValue();
        MrvLogger.logInfo(TAG, "refreshPageBody---showNativeDialogDelay:" + showNativeDialogDelay);
        TaskExecutor.postUiDelayed(delay, new Runnable() {
            @Override
            public final void run() {
                ArisePaymentResultActivity.this.showNativeDialog();
            }
        });
    }

    @Override
    public void refreshPageHeader(Component component) {
    }

    @Override
    public void removeComponent(Component component) {
        if (this.recyclerViewAdapter != null && component != null) {
            this.recyclerViewAdapter.removeComponent(component);
        }
    }

    /**
     * Does nothing when the adapter is missing or no component has that id.
     */
    public void removeComponentByComponentId(String componentId) {
        Component component;
        if (this.recyclerViewAdapter != null && (component = this.recyclerViewAdapter.findComponentById(componentId)) != null) {
            this.recyclerViewAdapter.removeComponent(component);
        }
    }

    protected void setContentVisibility(int visibility) {
        if (this.mRecyclerView != null) {
            this.mRecyclerView.setVisibility(visibility);
        }
    }

    @Override
    public void showEmpty(List<Component> empty) {
        MrvLogger.logDebug(TAG, "showEmpty");
        refreshPageBody(empty);
    }

    @Override
    public void showError(String apiName, String errorMsg, String msgCode, String jsonResponse, String showMsg) {
        dismissLoading();
        if (!TextUtils.isEmpty(errorMsg)) {
            androidx.savedstate.AppUtils.showTextToast(this, errorMsg);
        } else {
            androidx.savedstate.AppUtils.showToast(R.string.network_error_toast, this);
        }
        if (this.recyclerViewAdapter != null && this.recyclerViewAdapter.getItemCount() <= 0) {
            // 8 is View.GONE, freeing the space for the retry view.
            setContentVisibility(8);
            if (this.mRetryView == null) {
                try {
                    ViewStub mRetryViewStub = findViewById(R.id.retry_layout_view_stub);
                    if (mRetryViewStub != null) {
                        this.mRetryView = (RetryLayoutView) mRetryViewStub.inflate();
                        this.mRetryView.setOnRetryListener(new RetryLayoutView.RetryListener() {
                            @Override
                            public final void onRetry() {
                                ArisePaymentResultActivity.this.onLoadData();
                            }
                        });
                    }
                    RetryMonitor.reportMtopResult("payment-result", apiName, msgCode, false);
                } catch (Exception e) {
                }
            }
            if (this.mRetryView != null) {
                this.mRetryView.showError(new ErrorInfo(null, errorMsg, null, true, jsonResponse, msgCode, showMsg, true));
            }
        }
    }

    @Override
    public void showLoading() {
        MrvLogger.logDebug(TAG, "showLoading");
        super.showLoading();
    }

    @Override
    public void showTips(String errCode, String errMsg) {
        dismissLoading();
    }

    public void showValidateInfo(List<Component> list) {
    }
}
