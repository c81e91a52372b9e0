/*
 * Runs the order-detail screen. onCreate builds a trade engine around this fragment. Lazy load,
 * pull refresh, retry and reset then ask that engine to load with the fragment arguments. The
 * engine answers through the page callbacks, which fill the recycler list, the sticky bottom bar,
 * the banner listener and the error or toast views. A local broadcast receiver, registered in
 * onCreate and removed in onDestroy, lets other screens close, reload or push a component into the
 * page. One render-statistics object is shared by the requester, the engine and the adapter hooks,
 * and it is moved through numbered states until the page renders, fails or is destroyed.
 */
package com.zalnotra.android.order_manager.orderdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.c_2;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.f_2;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.alvavia.android.trade.shopping.mapping.ShoppingInterceptMapping;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.retry.ErrorToast;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.searchbar.MoreBottomDialog;
import com.zalnotra.android.component.searchbar.MoreItem;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.core.fragments.AbsLazLazyFragment;
import com.zalnotra.android.order_manager.core.panel.guide.ReceivedGuidePanel;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.statistics.OMDetailRenderStatistics;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderdetail.engine.LazOMDetailEngine;
import com.zalnotra.android.order_manager.orderdetail.mapping.OrderDetailComponentMapping;
import com.zalnotra.android.order_manager.orderdetail.ultron.OrderDetailUltronRequester;
import com.zalnotra.android.order_manager.orderdetail.widget.DetailBannerListener;
import com.zalnotra.android.order_manager.widget.OMLoadingDialogFactory;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.order_manage.LazOrderManageProvider;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Class Desc: 订单详情-UI 入口
 */
public class LazOMDetailFragment extends AbsLazLazyFragment implements ILazOMDetailPage {

    private static final int SPAN_COUNT = 2;
    private static final int THRESHOLD_LESS_ITEM_COUNT = Integer.MAX_VALUE;
    protected View contentView;
    protected NestedRecyclerView recyclerView;

    protected LazSwipeRefreshLayout swipeRefreshLayout;

    protected LinearLayout bottomContainer;
    protected ViewGroup bottomContainerWrap;
    protected RetryLayoutView mRetryView;

    private DetailBannerListener detailContainerBridge;

    private ReceivedGuidePanel guideHelper;
    private LazOMDetailEngine mEngine;
    protected NestedLinearLayoutManager recyclerViewLayoutManager;
    /**
     * Set true by showLoading and onLoadRefreshData and set false by dismissLoading, so it is true
     * from a load request until the engine's answer arrives.
     */
    boolean isLoading = false;
    /**
     * Only ever cleared here, in refreshPageBody; isInEmptyState() reads it.
     */
    private boolean isInEmptyState = false;
    /**
     * Set by the force-fresh-when-return broadcast and consumed in onPageResume, so the reload
     * waits until the page is visible again; resetPage clears it.
     */
    private boolean needResetPage;
    private IntentFilter filter;
    /**
     * The fragment arguments, stored in onCreate. They are passed to every engine load and read by
     * getIntentValue, supportJFY and the one-shot "scroll" lookup in refreshPageBody.
     */
    private Bundle intentBundle;
    private LocalBroadcastManager localBroadcastManager;

    private CommonDxRecyclerAdapter recyclerViewAdapter;
    /**
     * Kept from refreshPageRoot only so getConfirmDialog can answer; it stays null until the
     * engine delivers a root.
     */
    RootComponent rootComponent;

    /**
     * One instance per fragment; newInstance puts it into its first state before any lifecycle
     * call, and initTradeEngine hands the same object to the requester and the engine.
     */
    final OMDetailRenderStatistics renderStatistics = new OMDetailRenderStatistics();

    /**
     * One-shot flag: the first body refresh that carries a "scroll" argument clears it, so later
     * refreshes never jump the list again.
     */
    private boolean isAutoScroll = true;
    protected RecyclerView.OnScrollListener scrollListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_om_fragment_detail_layout;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initViews(contentView);
    }

    /**
     * Builds the engine only once, because of the null check. The requester and the engine get the
     * same renderStatistics, so both record into the object the adapter hooks update.
     */
    private void initTradeEngine() {
        if (mEngine == null) {
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            builder.setUltronEngine(new OrderDetailUltronRequester(renderStatistics));
            builder.setComponentListeners(new ShoppingInterceptMapping(1));
            builder.setComponentMapping(new OrderDetailComponentMapping());
            builder.setSegmentFilter(new WvUtils());
            builder.setWidgetFactory(new OMLoadingDialogFactory());
            builder.setRouter(new LazOMRouter());
            // The engine gets this fragment as its page, which is how refreshPageBody, showError
            // and the other callbacks reach it.
            mEngine = new LazOMDetailEngine(this, new TradeEngineConfig(builder));
            mEngine.setOMDetailRenderStatistics(renderStatistics);
        }
    }

    /**
     * Called from onContentViewCreated, after onCreate, so mEngine already exists when the adapter
     * is built with it. The list must be set up before the guide panel, which takes the recycler
     * view, layout manager and adapter.
     */
    private void initViews(View contentView) {
        this.contentView = contentView;

        // Swipe Refresh View
        swipeRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        initSwipeRefreshView();

        // ListView
        recyclerView = contentView.findViewById(R.id.list_view);
        initListView();
        initListViewScrollListener();

        mRetryView = contentView.findViewById(R.id.retry_layout_view);
        mRetryView.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                onLoadRetryData();
            }
        });

        guideHelper = new ReceivedGuidePanel(
                getActivity(),
                recyclerView,
                recyclerViewLayoutManager,
                recyclerViewAdapter
        );
        // refreshStickBottom and showError touch these two containers, so they rely on this method
        // having run.
        bottomContainer = contentView.findViewById(R.id.container_bottom);
        bottomContainerWrap = contentView.findViewById(R.id.container_bottom_wrap);
    }

    private void initSwipeRefreshView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(
                    getResources().getColor(R.color.colour_primary_outline)
            );
            // enablePullRefresh is a subclass hook; the scroll-changed listener in initListView
            // keeps toggling this later, but only when the hook returns true.
            swipeRefreshLayout.setEnabled(enablePullRefresh());
            swipeRefreshLayout.setOnRefreshListener(new LazSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onLoadRefreshData();
                }
            });
        }
    }

    /**
     * 订单详情创建adapter
     */
    private void initListView() {
        if (recyclerView != null) {
            recyclerViewAdapter = new CommonDxRecyclerAdapter(getPageContext(), this.mEngine) {
                @NonNull
                @Override
                public TradeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Routes through createTradeViewHolder so the statistics hook below runs for
                    // every holder the list creates.
                    return createTradeViewHolder(parent,viewType);
                }

                @Override
                public void onBindViewHolder(@NonNull TradeRecyclerViewHolder holder, int position) {
                    updateStatisticsBindViewStep();
                    super.onBindViewHolder(holder, position);
                }

                @Override
                public TradeRecyclerViewHolder createTradeViewHolder(@NonNull ViewGroup parent, int viewType) {
                    updateStatisticsCreateViewStep();
                    return super.createTradeViewHolder(parent, viewType);
                }
            };
        }
        // The nested layout manager is linked to the nested recycler view so the two can
        // coordinate nested scrolling.
        recyclerViewLayoutManager = new NestedLinearLayoutManager();
        recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewLayoutManager.setNestedRecyclerView(recyclerView);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // With no item animator, setData, removeComponent and full notifies change the rows
        // without animation.
        recyclerView.setItemAnimator(null);
        //关注item点击事件，focus移除
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                recyclerView.requestFocus();
                if (recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }
                return false;
            }
        });

        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipeRefreshLayout != null && enablePullRefresh()) {
                    // Pull refresh is allowed only while the list reports a vertical scroll offset
                    // of 0.
                    swipeRefreshLayout.setEnabled(recyclerView.getScrollY() == 0);
                }
            }
        });
        // One-shot listener. It removes itself on the first scroll-state change of any kind but
        // posts the tracking event only when that change is a user drag. So a programmatic smooth
        // scroll that comes first, such as from scrollToComponentView, ends it without an event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mEngine != null) {
                        final EventCenter eventCenter = mEngine.getEventCenter();
                        TrackEvent.Builder builder = TrackEvent.Builder.create(mEngine.getPageTrackKey(), 95003);
                        builder.setPageName(OrderTrackHelper.getOrderDetailsPage(mEngine));
                        eventCenter.postQueued(builder.build());
                    }
                }
                recyclerView.removeOnScrollListener(this);
            }
        });
    }

    /**
     * The listener is created once and reused; it forwards to the two overridable methods below so
     * subclasses can react to scrolling.
     */
    private void initListViewScrollListener() {
        if (recyclerView != null) {
            if (scrollListener == null) {
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        LazOMDetailFragment.this.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        LazOMDetailFragment.this.onScrolled(recyclerView, dx, dy);
                    }
                };
            }
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Empty hook for subclasses, reached through scrollListener.
     */
    public void onScrollStateChanged(RecyclerView mRecycle, int mState) {

    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * The banner listener is kept only in a field, not in the arguments bundle.
     */
    public static LazOMDetailFragment newInstance(DetailBannerListener detailBannerListener) {
        LazOMDetailFragment fragment = new LazOMDetailFragment();
        fragment.detailContainerBridge = detailBannerListener;
        fragment.renderStatistics.updateRenderStatisticsState(0);
        return fragment;
    }


    /**
     * Finds the order-operation component held by the requester and attaches the invoice to every
     * operation whose type is REQUEST_SAVE_INVOICE. It then posts a queued event carrying the
     * whole component and shows the loading state. The component, its "operations" array and each
     * entry being a JSON object are preconditions here. Loading ends when the engine later calls
     * refreshPageBody, showTips or showError, which all call dismissLoading.
     */
    @Override
    public void asyncInvoice(JSONObject invoice) {
        LazOrderOperationComponent component = (LazOrderOperationComponent) mEngine.getUltron(OrderDetailUltronRequester.class).findComponentByTag(ComponentTag.ORDEROPERATION.desc); // 从ultron引擎里面拿到订单操作的component
        JSONArray operations = component.getFields().getJSONArray("operations");

        for (int i = 0; i < operations.size(); i++) {
           JSONObject o = (JSONObject) operations.get(i);
           if (TextUtils.equals("REQUEST_SAVE_INVOICE", o.getString("type"))) {
               o.put("invoice", invoice); // 将发票信息插入到操作组件fields的operations中
           }
        }
        Objects.toString(component.getFields());
        EventCenter eventCenter = mEngine.getEventCenter();
        Context pageContext = mEngine.getContext();
        LazEvent.Builder builder = LazEvent.Builder.of(c_2.b, pageContext);
        builder.setData(component); // component通过setData传递给事件
        eventCenter.postQueued(builder.build());
        showLoading();
    }

    /**
     * Runs the white-page check only for a logged-in user and an existing view. The retry view's
     * visibility is passed as the error flag, so a page showing its error layout is reported as an
     * error page.
     */
    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (mEngine != null) {
            mEngine.getContext();
        }

        if (!TextUtils.isEmpty(LazAccountProvider.getInstance().getId())) {
            boolean inErrorState = isInErrorState();
            if (contentView != null) {
                RocketScreenUtil.WhitePageData data = new RocketScreenUtil.WhitePageData();
                data.type = "NATIVE";
                data.detectTime = "1";
                data.url = "shopapp://native.m.shop.example/order_detail";
                data.errorPage = inErrorState;
                data.targetView = contentView;
                RocketScreenUtil.checkWhitePage(data);
            }
        }
    }

    /**
     * With no account id, the statistics are ended and the login page is opened with request code
     * 1010. The method returns before the engine is activated; onActivityResult handles that code
     * by closing or reloading.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();

        if (TextUtils.isEmpty(LazAccountProvider.getInstance().getId())) {
            renderStatistics.updateRenderStatisticsState(100);
            String loginUrl = "shopapp://native.m.shop.example/login?bizScene=visitOrderManger";
            mEngine.getRouter().navigate(1010, loginUrl, getPageContext());
            return;
        }

        if (mEngine != null) {
            mEngine.activate();
        }

        // A reload deferred by the force-fresh-when-return broadcast happens here, once the page
        // is back in front.
        if (needResetPage)
            resetPage();
    }

    @Override
    public void refreshPageBody(List<Component> components) {
        // Passes the cache flag so the final statistics state is chosen after the next layout of
        // the list.
        updateStatisticsBindDataEndStep(isRefreshPageBodyCacheByCache);
        isInEmptyState = false;
        setContentVisibility(View.VISIBLE);
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.hide();
        }

        if (components != null) {
            // The recommendation component is appended to the caller's list before it is handed to
            // the adapter, so it always renders as the last row.
            handleJFYComponent(components);
            recyclerViewAdapter.setData(components);
            // The "scroll" argument names a component tag. The first component with that tag is
            // scrolled to, and the flag is cleared even when none matches.
            String originContainerType = intentBundle.getString("scroll");
            if (isAutoScroll && !TextUtils.isEmpty(originContainerType)) {
                isAutoScroll = false;
                Iterator<Component> iterator = components.iterator();
                while (iterator.hasNext()) {
                    Component component = iterator.next();
                    if (Objects.equals(originContainerType,component.getTag())) {
                        scrollToComponentView(component.getId());
                        break;
                    }
                }

            }
        }
        // Loading ends only after the new data is in the adapter.
        dismissLoading();

        if (guideHelper != null) {
            // When this check on the list passes, every component, including the appended
            // recommendation component, is offered to the guide panel.
            if (com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.d(components)) {
                for (Component component : components) {
                    guideHelper.collectGuideComponent(component);
                }
            }
        }
    }

    /**
     * The components are not used; this only tells the banner listener to handle its banner.
     */
    @Override
    public void refreshPageTop(List<Component> components) {
        if(detailContainerBridge!=null){
            detailContainerBridge.dealBanner(true);
        }
    }

    @Override
    public void refreshPageRoot(RootComponent rootComponent) {
        this.rootComponent = rootComponent;
    }

    /**
     * Rebuilds the sticky bar from scratch on every call and shows its wrapper only when there are
     * views.
     */
    @Override
    public void refreshStickBottom(List<View> views) {
        if (views != null && views.size() > 0) {
            bottomContainer.removeAllViews();
            bottomContainerWrap.setVisibility(View.VISIBLE);
            for (View v: views) {
                bottomContainer.addView(v);
            }
        } else {
            bottomContainer.removeAllViews();
            bottomContainerWrap.setVisibility(View.GONE);
        }
        // After the next layout, the refresh layout's bottom margin is set to the bar height so
        // the list ends above the bar. For example, a 56px bar gives a margin of 56, and an empty
        // list of views leaves the wrapper GONE and the margin 0. The listener removes itself
        // first, so it runs once per call.
        bottomContainerWrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LazOMDetailFragment.this.bottomContainerWrap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //如果bottomContainerWrap是GONE状态，则底部边距为0
                int height = 0;
                if (LazOMDetailFragment.this.bottomContainerWrap.getVisibility() != View.GONE) {
                    height = LazOMDetailFragment.this.bottomContainerWrap.getHeight();
                }

                if (swipeRefreshLayout != null && swipeRefreshLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) swipeRefreshLayout.getLayoutParams()).bottomMargin = height;
                }

            }
        });
    }

    @Override
    public void refreshList() {
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeComponent(Component component) {
        if (recyclerViewAdapter != null && component != null) {
            recyclerViewAdapter.removeComponent(component);
        }
    }

    /**
     * Does nothing when the id is not found in the adapter.
     */
    public void removeComponentByComponentId(String componentId) {
        if (recyclerViewAdapter != null) {
            Component component = recyclerViewAdapter.findComponentById(componentId);
            if (component != null) {
                recyclerViewAdapter.removeComponent(component);
            }
        }
    }

    /**
     * Shows the base fragment's loading state; pull refresh skips this and relies on the refresh
     * spinner instead.
     */
    @Override
    public void showLoading() {
        isLoading = true;
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
    }


    /**
     * Also stops the pull-refresh spinner, because the pull-refresh path in onLoadRefreshData
     * never calls showLoading.
     */
    @Override
    public void dismissLoading() {
        isLoading = false;
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Content stays visible; only a long toast is shown for the business name and message.
     */
    @Override
    public void showTips(String bizName, String errorMessage) {
        dismissLoading();
         ErrorToast.createErrorToast(getContext(), "order", Toast.LENGTH_LONG, bizName, errorMessage)
                .show(null);
    }

    /**
     * Hides the list and the bottom bar as INVISIBLE, so they keep their layout space, and shows
     * the retry view; a retry reloads through onLoadRetryData. The error details go into a
     * tracking event, with errorTip sent under the trace-id key. The statistics are then ended
     * directly, since no data layout will follow.
     */
    @Override
    public void showError(String errorCode, String errorMsg, String accsApi, String bizName, String errorTip) {
        dismissLoading();

        setContentVisibility(View.INVISIBLE);
        bottomContainerWrap.setVisibility(View.INVISIBLE);
        ErrorInfo errorInfo = new ErrorInfo(null, errorMsg, null, true, bizName, accsApi, errorTip, true);
        mRetryView.showError(errorInfo);

        HashMap<String, String> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("api", accsApi);
        map.put("eagleEyeTraceId", errorTip);

        final EventCenter eventCenter = mEngine.getEventCenter();
        TrackEvent.Builder builder = TrackEvent.Builder.create(mEngine.getPageTrackKey(), 95022);
        builder.setPageName(OrderTrackHelper.getOrderListPage(mEngine));
        builder.addParams(map);
        eventCenter.postQueued(builder.build());
        updateStatisticsBindDataEndStep();

    }

    /**
     * Skipped when the toast text is empty or the fragment has no context.
     */
    @Override
    public void showToast(LazToastComponent toastComponent) {
        if (toastComponent != null && !TextUtils.isEmpty(toastComponent.getText()) && getContext() != null) {
            ErrorToastHelper.showToast(getContext(), toastComponent.getToastType(), Toast.LENGTH_LONG, toastComponent.getText());
        }
    }

    @Override
    public Context getPageContext() {
        return this.getContext();
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public ViewGroup getStickBottomContainer() {
        return bottomContainer;
    }

    /**
     * Returns null when the fragment was created without arguments.
     */
    @Override
    public String getIntentValue(String key) {
        if (intentBundle != null)
            return intentBundle.getString(key);
        return null;
    }

    /**
     * The engine and the receiver are created here rather than with the view, so both live until
     * onDestroy even if the view is rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentBundle = getArguments();
        initTradeEngine();

        // broadcast
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * All five actions go to the one receiver below, which tells them apart by their action
     * strings.
     */
    private void registerBroadcastReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        filter = new IntentFilter();
        filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        filter.addAction("laz_om_detail_force_fresh_when_return");
        filter.addAction("laz_om_detail_force_render");
        filter.addAction("laz_om_detail_force_update");
        filter.addAction("LazConstants.LAZ_ACTION_CML_ON_CLOSE_DIALOG");
       localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Ignores every broadcast once the host activity is gone or finishing, or the fragment is
     * detached.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = getActivity();
            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                return;

            Context receiverContext = getContext();
            if (receiverContext == null)
                return;

            if("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())){
                close();
            } else if ("laz_om_detail_force_fresh_when_return".equals(intent.getAction())) {
                // Only marks the page; the reload happens in onPageResume.
                needResetPage = true;
            } else if ("laz_om_detail_force_render".equals(intent.getAction())) {
                resetPage();
            } else if ("LazConstants.LAZ_ACTION_CML_ON_CLOSE_DIALOG".equals(intent.getAction())) {

            } else if ("laz_om_detail_force_update".equals(intent.getAction())) {
                // Reads the "laz_om_params" JSON and, when it has a "component" object, wraps it
                // as a Component. It then posts a queued event carrying that component, which is
                // null when the parameter or key is missing. Any exception from parsing or posting
                // is caught and dropped.
                Component component = null;
                try {
                    String paramStr = intent.getStringExtra("laz_om_params");// 获取回调的参数
                    if (!TextUtils.isEmpty(paramStr)) {
                        JSONObject params = JSON.parseObject(paramStr);
                        if (params != null) {
                            if(params.containsKey("component")) {
                                JSONObject componentJson = f_2.k(params, "component");
                                component = componentJson != null ? new Component(componentJson) : null; // 获取回调的component
                            }
                        }
                    }
                    EventCenter eventCenter = mEngine.getEventCenter();
                    Context pageContext = mEngine.getContext();
                    LazEvent.Builder builder = LazEvent.Builder.of(c_2.b, pageContext);
                    builder.setData(component);// 将回调的参数传到onEvent
                    eventCenter.postQueued(builder.build());
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * The null check covers an onDestroy that runs before registration happened.
     */
    private void unregisterBroadcastReceiver() {
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(receiver);
    }


    /**
     * The order matters: updateStatisticsEndStep needs mEngine to be non-null, so it must run
     * before the engine is released and set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        updateStatisticsEndStep();
        unregisterBroadcastReceiver();
        if (mEngine != null) {
            mEngine.release();
        }
        mEngine = null;
        AriseWishlistManager.clearScene("order_details_jfy");
    }

    /**
     * Makes the name unique per instance by joining the simple class name with this object's hash
     * code.
     */
    @Override
    public String getTradeBizName() {
        return this.getClass().getSimpleName() + this.hashCode();
    }

    /**
     * Opens the cart only when the engine and its order router are both available, passing the
     * detail page name for tracking.
     */
    public void gotoCart(String queryParam){
        if(mEngine!=null&&mEngine.getRouter(LazOMRouter.class)!=null){
            mEngine.getRouter(LazOMRouter.class).navigateToShoppingCart(getContext(),OrderTrackHelper.getOrderDetailsPage(mEngine),queryParam);
        }
    }

    protected boolean enablePullRefresh() {
        return true;
    }

    protected boolean enablePullLoadMore() {
        return true;
    }

    // ------------- page pull load logic -------------

    @Override
    public void onLazyLoadData() {
        if (TextUtils.isEmpty(LazAccountProvider.getInstance().getId()))
            return;

        showLoading();
        mEngine.onCreate(intentBundle);
    }

    /**
     * Same load as onLazyLoadData but without the loading overlay; the pull-refresh flag tells the
     * engine this load came from a swipe.
     */
    protected void onLoadRefreshData() {
        isLoading = true;

        mEngine.setPullRefreshState(true);
        mEngine.onCreate(intentBundle);
    }

    protected void onLoadMoreData() {
    }

    @Override
    public void onPullRefresh() {
        resetPage();
    }

    /**
     * Clears the deferred-reload flag before loading, so a reload already done here is not
     * repeated on the next resume.
     */
    public void resetPage() {
        needResetPage = false;
        onLazyLoadData();
    }

    protected void onLoadRetryData() {
        onLazyLoadData();
    }


    /**
     * Works in two stages. If the row is outside the visible range, the list first smooth-scrolls
     * to it. After 350ms the row is shifted so its top meets the list top. For example, index 12
     * with rows 0 to 5 visible first scrolls, then aligns once row 12 is on screen.
     */
    public void scrollToComponentView(String componentId) {
        if (recyclerView == null || recyclerViewAdapter.getItemCount() == 0) {
            return;
        }

        final int index = recyclerViewAdapter.getComponentIndex(componentId);
        if (index == -1) {
            return;
        }

        int firstItem = recyclerViewLayoutManager.findFirstVisibleItemPosition();
        int lastItem = recyclerViewLayoutManager.findLastVisibleItemPosition();

        if (index < firstItem || index > lastItem) {
            recyclerView.smoothScrollToPosition(index);
        }

        // 滑动之后再滑动到最上层
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollComponentViewToTop(index);
            }
        }, 350L);

    }

    /**
     * Aligns only when the row is visible and is not already the first visible row. Scrolling by
     * the row's top offset moves that top to the list's top edge.
     */
    private void scrollComponentViewToTop(int index) {
        try {
            int firstItem = recyclerViewLayoutManager.findFirstVisibleItemPosition();
            int lastItem = recyclerViewLayoutManager.findLastVisibleItemPosition();

            if (index > firstItem && index <= lastItem) {
                View view = recyclerViewLayoutManager.findViewByPosition(index);
                if (recyclerView != null && view != null) {
                    int top = view.getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * A null component still triggers the guide check, so components collected earlier can be
     * shown.
     */
    @Override
    public void launchBusinessTips(Component component) {
        if (guideHelper != null) {
            if (component != null) {
                guideHelper.collectGuideComponent(component);
            }
            guideHelper.postGuideIfVisible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1010 is the login navigation from onPageResume: a non-OK result closes the screen,
        // and OK reloads it. For 1011, only an OK result carrying a non-empty tradeOrderId sends
        // the force-refresh notice and reloads.
        switch (requestCode) {
            case 1010:
                if (Activity.RESULT_OK != resultCode) {
                    close(); //关闭当前activity
                    break;
                }
                resetPage();
                break;
            case 1011:
                if (Activity.RESULT_OK != resultCode || data == null
                        || TextUtils.isEmpty(data.getStringExtra("tradeOrderId")))
                    break;
                LazOrderManageProvider.notifyOMDetailForceRefreshWhenReturn(null);
                resetPage();
                break;
            default:
                break;
        }
    }

    /**
     * Back closes the host activity and reports the key as handled; every other key is left
     * unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            close();
            return true;
        }
        return false;
    }

    /**
     * Shown only when the host is an AppCompatActivity, which the dialog needs.
     */
    public void showMore() {
        if (getActivity() instanceof AppCompatActivity) {
            MoreBottomDialog.showDialog((AppCompatActivity) getActivity(), getOrderDetailItems(), null);
        }
    }

    /**
     * Builds the same five menu entries in a fixed order, with labels taken from the application
     * context, so it works without a fragment instance.
     */
    public static List<MoreItem> getOrderDetailItems() {
        ArrayList<MoreItem> items = new ArrayList();
        Context context = LazGlobal.application.getApplicationContext();
        items.add(new MoreItem("HOME", R.drawable.arise_more_home,
                context.getString(R.string.arise_more_item_home)));
        items.add(new MoreItem("MESSAGE", R.drawable.arise_more_message,
                context.getString(R.string.arise_more_item_message)));
        items.add(new MoreItem("ACCOUNT", R.drawable.arise_more_account,
                context.getString(R.string.arise_more_item_account)));
        items.add(new MoreItem("HELP", R.drawable.arise_more_help,
                context.getString(R.string.arise_more_item_help)));
        items.add(new MoreItem("FEEDBACK", R.drawable.arise_more_feedback,
                context.getString(R.string.arise_more_item_feedback)));
        return items;
    }

    /**
     * Climbs the parent chain from the first component until it reaches a component tagged "root"
     * or runs out of parents. It copies that root's bizExtMap.jfyArgs, when present and non-empty,
     * into the parameters. The recommendation component is appended even when no root or no
     * arguments are found; its parameters are then an empty object.
     */
    private void handleJFYComponent(List<Component> components) {
        if (!supportJFY() || CollectionUtils2.isEmpty(components)) {
            return;
        }
        // 传入根组件的JFY参数
        JSONObject jfyParams = new JSONObject();
        Component rootComponent = components.get(0);
        while (!TextUtils.equals(rootComponent.getTag(), "root") && rootComponent.getParent() != null) {
            rootComponent = rootComponent.getParent();
        }
        if (TextUtils.equals(rootComponent.getTag(), "root")) {
            JSONObject bizExt = rootComponent.getFields().getJSONObject("bizExtMap");
            if (bizExt != null) {
                String jfyArgs = bizExt.getString("jfyArgs");
                if (!TextUtils.isEmpty(jfyArgs)) {
                    jfyParams.put("jfyArgs", jfyArgs);
                }
            }
        }

        Scene scene = Scene.BIZ_ORDER_DETAIL;
        JFYComponent component = new JFYComponent(scene);
        component.putExtraParam("recommend_hide_divider", true);
        component.putExtraParam("jfyArgs", jfyParams);
        components.add(component);
    }

    /**
     * 默认支持，有需要单独页面不支持的，则在容器页面的 Arguments 添加标识
     *
     * @return boolean
     */
    protected boolean supportJFY() {
        if (intentBundle != null) {
            if (intentBundle.containsKey("requestType")) {
                return false;
            }
            if (intentBundle.containsKey("disableJFY") && "1".equals(intentBundle.getString("disableJFY"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the itemId of every order-item row in adapter order with commas, skipping rows without
     * an id. For example, ids a and b give "a,b", and no matching rows give an empty string.
     */
    public String getItemIds()
    {
        StringBuffer sb = new StringBuffer();
        if (recyclerViewAdapter != null)
        {
            for(int i=0;i<recyclerViewAdapter.getItemCount(); i++)
            {
                if (recyclerViewAdapter.getComponent(i) != null
                        && ComponentTag.ORDERITEM.desc.equals(recyclerViewAdapter.getComponent(i).getTag()) &&
                        !TextUtils.isEmpty(recyclerViewAdapter.getComponent(i).getString("itemId"))){
                    String itemId = recyclerViewAdapter.getComponent(i).getString("itemId");
                    if (sb.length() != 0) {
                        sb.append(",");
                    }
                    sb.append(itemId);

                }
            }
        }
        return sb.toString();
    }

    public boolean isInErrorState() {
        return mRetryView != null && mRetryView.getVisibility() == View.VISIBLE;
    }

    private void setContentVisibility(int visibility) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setVisibility(visibility);
        if (recyclerView != null) recyclerView.setVisibility(visibility);
    }

    public boolean isInEmptyState() {
        return isInEmptyState;
    }

    /**
     * Makes the next lazy load behave like a first load and empties the adapter.
     */
    public void clearPage() {
        setPromptLoad(true);
        setNeedFirstLoad(true);
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.clearComponents();
        }
    }


    //默认是false
    boolean isRefreshPageBodyCacheByCache = false;


    /**
     *渲染耗时堆栈
     */
    private void updateStatisticsCreateViewStep() {
        if (isRefreshPageBodyCacheByCache) {
            if (alreadyCacheFistCreateView) {
                return;
            }
            alreadyCacheFistCreateView = true;
            renderStatistics.updateRenderStatisticsState(13);
            return;
        }
        if (!renderStatistics.isProcessing()) return;
        renderStatistics.updateRenderStatisticsState(23);
    }

    private boolean alreadyCacheFistCreateView = false;


    /**
     * In cache mode binding records nothing; otherwise it records the same state as creation, and
     * only while processing.
     */
    private void updateStatisticsBindViewStep() {
        if (isRefreshPageBodyCacheByCache) {
            return;
        }
        if (!renderStatistics.isProcessing()) return;
        renderStatistics.updateRenderStatisticsState(23);
    }
    /**
     * The parameter shadows the field of the same name, and refreshPageBody passes the field's
     * value. A one-shot layout listener records the final state only after the list has been laid
     * out: 14 in cache mode, otherwise 24 followed by 100.
     */
    private void updateStatisticsBindDataEndStep(boolean isRefreshPageBodyCacheByCache) {
        if (mEngine == null || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) return;
        if(renderStatistics.isProcessing()) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if(isRefreshPageBodyCacheByCache) {
                            renderStatistics.updateRenderStatisticsState(14);
                        }else{
                            renderStatistics.updateRenderStatisticsState(24).updateRenderStatisticsState(100);
                        }
                    } catch (Exception e){

                    }
                }
            });
        }

    }


    /**
     * Error path: with no list to lay out, states 22, 23, 24 and 100 are recorded in one chain.
     */
    private void updateStatisticsBindDataEndStep() {
        if (mEngine == null || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) return;
        if(renderStatistics.isProcessing()) {
            renderStatistics.updateRenderStatisticsState(22)
                    .updateRenderStatisticsState(23)
                    .updateRenderStatisticsState(24)
                    .updateRenderStatisticsState(100);
        }

    }

    /**
     * Skipped when the engine is gone or the host activity is finishing, so a second end is not
     * recorded after teardown.
     */
    private void updateStatisticsEndStep() {
        if (mEngine == null || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) return;
        renderStatistics.updateRenderStatisticsState(100);
    }

    /**
     * Closing means finishing the host activity; nothing happens when the fragment is detached.
     */
    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public LazOMDetailEngine getEngine() {
        return mEngine;
    }

    /**
     * Null until the engine has delivered a root component through refreshPageRoot.
     */
    @Override
    public JSONObject getConfirmDialog() {
        return rootComponent != null ? rootComponent.getConfirmDialog() : null;
    }
}
