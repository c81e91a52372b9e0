/*
 * Runs one tab of an order list. onCreate builds a list engine, and the lazy-fragment base starts
 * the load by calling onLazyLoadData. The engine sends results back through the ILazOMListPage
 * callbacks (refreshPageTop, refreshPageBody, showEmpty, showError), and these fill a RecyclerView
 * adapter. A reach-bottom scroll listener either asks the engine for the next page or, once the
 * last page has arrived, adds a recommendation component for the tab's scene. The shared flags
 * isLoading and isReachEnd decide which of pull-refresh, load-more and recommendation may run, and
 * render-step statistics plus tracking events are recorded along the way.
 */
package com.zalnotra.android.order_manager.orderlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.retry.ErrorToast;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.core.fragments.AbsLazLazyFragment;
import com.zalnotra.android.order_manager.core.panel.guide.ReceivedGuidePanel;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.statistics.OMListRenderStatistics;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderlist.component.ComponentInterceptRegistry;
import com.zalnotra.android.order_manager.orderlist.component.LazOMOrderListComponent;
import com.zalnotra.android.order_manager.orderlist.engine.LazOMListEngine;
import com.zalnotra.android.order_manager.orderlist.mapping.OMComponentMapping;
import com.zalnotra.android.order_manager.orderlist.structure.LazOMPageSegmentFilter;
import com.zalnotra.android.order_manager.orderlist.ultron.OrderListUltron;
import com.zalnotra.android.order_manager.orderlist.widget.LazOmTabPageAdapter;
import com.zalnotra.android.order_manager.orderlist.widget.TabsContainerBridge;
import com.zalnotra.android.order_manager.widget.OMLoadingDialogFactory;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.listener.ScrollDirectionListener;
import com.zalnotra.android.trade.kit.core.component.LazCommonPopupComponent;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * newInstance assigns tabInfo and tabsContainerBridge as plain fields. getArguments() is read
 * separately in onCreate and handed to the engine on every full load.
 */
public class LazOMTabBaseFragment extends AbsLazLazyFragment implements ILazOMListPage {

    public static final String TAG = "LazOMTabBaseFragment";
    /**
     * Its id selects the recommendation scene, and its text and count go into reach-end tracking.
     * updateTabInfo can replace it.
     */
    LazOmTabPageAdapter.LazOMTabInfo tabInfo;
    /**
     * Receives the order list component so tabs can refresh, and takes pull-refresh and intent
     * lookups. It may be null, and every use in this class checks for that.
     */
    private TabsContainerBridge tabsContainerBridge;
    protected View contentView;
    protected NestedRecyclerView recyclerView;
    /**
     * Built only when the list view was found, as a subclass that records statistics on view
     * creation and binding.
     */
    private CommonDxRecyclerAdapter recyclerViewAdapter;
    protected NestedLinearLayoutManager recyclerViewLayoutManager;
    protected RecyclerView.OnScrollListener scrollListener;
    protected LazSwipeRefreshLayout swipeRefreshLayout;
    protected RetryLayoutView mRetryView;
    /**
     * showLoading, onLoadMoreData and onLoadRefreshData set this, and only dismissLoading clears
     * it. The reach-bottom and pull-refresh handlers do nothing while it is true.
     */
    boolean isLoading = false;  // 是否正在加载
    private LazOMListEngine mEngine;
    private Bundle intentBundle;
    private ReceivedGuidePanel guideHelper;
    /**
     * Set after showEmpty has filled the body, and cleared at the start of every updatePageBody.
     */
    private boolean isInEmptyState = false;
    /**
     * The same instance goes to OrderListUltron and to the engine, so this class and the engine
     * advance one shared statistics state.
     */
    final OMListRenderStatistics renderStatistics = new OMListRenderStatistics();
    /**
     * Time in milliseconds of the last reach-end event sent; null until the first one. Used to
     * drop repeats within 1000 ms.
     */
    private Long lastTrackReachEndTime = null;
    /**
     * True when the engine reports the last page, when there is no lifecycle, or when the list is
     * empty. Full loads and errors reset it to false, and recommendations load only while it is
     * true.
     */
    private boolean isReachEnd = false;
    /**
     * Collects the jfyArgs string from the root component's bizExtMap and is passed to each
     * recommendation component this class creates.
     */
    private JSONObject jfyArgsJSONObject = new JSONObject();
    /**
     * The recommendation component last found in or created for the adapter. A pull refresh sets
     * its refresh flag.
     */
    private JFYComponent jfyComponent = null;
    /**
     * The most recent LazOMOrderListComponent seen by refreshPageTop, and the source for
     * getConfirmDialog.
     */
    LazOMOrderListComponent orderListComponent;
    /**
     * Picks the cache branch of the statistics. When true, view creation records step 13 once and
     * the end of data binding records 14. When false, binding records 23, then 24 and 100.
     */
    boolean isRefreshPageBodyCacheByCache = false;
    /**
     * Makes sure step 13 is recorded only once for this fragment instance on the cache path.
     */
    private boolean alreadyCacheFistCreateView = false;

    /**
     * Besides wiring the tab and bridge, sets render statistics to state 0, so timing starts when
     * the fragment is built.
     */
    public static LazOMTabBaseFragment newInstance(@NonNull LazOmTabPageAdapter.LazOMTabInfo tabInfo,
                                                   TabsContainerBridge tabsContainerBridge) {
        LazOMTabBaseFragment mFragment = new LazOMTabBaseFragment();
        mFragment.tabInfo = tabInfo;
        mFragment.tabsContainerBridge = tabsContainerBridge;
        mFragment.renderStatistics.updateRenderStatisticsState(0);
        return mFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_om_fragment_tab_base_layout;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onLazyLoadData and onLoadRetryData can both pass the same arguments to
        // mEngine.onCreate.
        intentBundle = getArguments();
        initTradeEngine();
    }

    /**
     * The engine must exist before views are built, because the adapter constructor takes mEngine.
     * The null check keeps an existing engine if onCreate runs again on the same instance.
     */
    private void initTradeEngine() {
        if (mEngine == null) {
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            // Passes the shared renderStatistics into the ultron engine, so steps it records land
            // in the same state as this class's steps.
            builder.setUltronEngine(new OrderListUltron(renderStatistics));
            builder.setComponentListeners(new ComponentInterceptRegistry());
            builder.setComponentMapping(new OMComponentMapping());
            builder.setSegmentFilter(new LazOMPageSegmentFilter());
            builder.setWidgetFactory(new OMLoadingDialogFactory());
            builder.setRouter(new LazOMRouter());
            TradeEngineConfig config = new TradeEngineConfig(builder);
            // Passing this as the page means the engine reports results through refreshPageTop,
            // refreshPageBody, showEmpty, showError and the other callbacks here.
            mEngine = new LazOMListEngine(this, config);
            mEngine.setOMListRenderStatistics(renderStatistics);
        }
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initViews(contentView);
    }

    /**
     * Order matters. The refresh layout is looked up before the list listeners that read it, and
     * the list is set up before ReceivedGuidePanel, which takes the layout manager and adapter.
     */
    private void initViews(View contentView) {
        this.contentView = contentView;

        swipeRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        initSwipeRefreshView();

        recyclerView = contentView.findViewById(R.id.list_view);
        initListView();
        initListViewScrollListener();

        mRetryView = contentView.findViewById(R.id.retry_layout_view);
        // Retry does the same full reload as the first lazy load, including resetting isReachEnd.
        mRetryView.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                onLoadRetryData();
            }
        });

        guideHelper = new ReceivedGuidePanel(getActivity(), recyclerView, recyclerViewLayoutManager, recyclerViewAdapter);
    }

    private void initListView() {
        if (recyclerView != null) {
            recyclerViewAdapter = new CommonDxRecyclerAdapter(getPageContext(), mEngine) {
                @Override
                public final TradeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Routing through createTradeViewHolder makes the overridden version below
                    // record the create-view statistic step.
                    return createTradeViewHolder(parent, viewType);
                }

                @Override
                public final void onBindViewHolder(@NonNull TradeRecyclerViewHolder holder, int position) {
                    // The bind statistic is recorded before delegating to super, on every bind.
                    updateStatisticsBindViewStep();
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    // Under staggered grid params, every item spans all columns except those
                    // tagged "Recommend_ITEM", which stay in a single column cell.
                    if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutManagerLp = (StaggeredGridLayoutManager.LayoutParams) lp;
                        staggeredGridLayoutManagerLp.setFullSpan(!"Recommend_ITEM".equals(getComponent(position).getTag()));
                    }
                    super.onBindViewHolder(holder, position);
                }

                @Override
                public final TradeRecyclerViewHolder createTradeViewHolder(ViewGroup parent, int viewType) {
                    updateStatisticsCreateViewStep();
                    return super.createTradeViewHolder(parent, viewType);
                }
            };
        }

        getContext();
        // The layout manager is told which NestedRecyclerView it drives, and is then installed
        // along with the adapter.
        recyclerViewLayoutManager = new NestedLinearLayoutManager();
        recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewLayoutManager.setNestedRecyclerView(recyclerView);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);

        // With no item animator, data changes appear at once without change animations.
        recyclerView.setItemAnimator(null);

        // A touch moves focus onto the RecyclerView itself and clears any focused child. Returning
        // false leaves the touch for normal scrolling and clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                recyclerView.requestFocus();
                if (recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }
                return false;
            }
        });

        // add listener
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull refresh turns on only while getScrollY() is 0. When enablePullRefresh is
                // false, the layout keeps the disabled state set in initSwipeRefreshView.
                if (swipeRefreshLayout != null) {
                    if (enablePullRefresh()) {
                        swipeRefreshLayout.setEnabled(recyclerView.getScrollY() == 0);
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Track the first drag, then stop listening
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mEngine != null) {
                        EventCenter eventCenter = mEngine.getEventCenter();
                        // Builds event 95003 with the engine's page track key and the order list
                        // page name, then posts it through the event center's postQueued.
                        TrackEvent.Builder builder = TrackEvent.Builder.create(mEngine.getPageTrackKey(), 95003);
                        builder.setPageName(OrderTrackHelper.getOrderListPage(mEngine));
                        eventCenter.postQueued(builder.build());
                    }
                }
                recyclerView.removeOnScrollListener(this);
            }
        });
    }

    /**
     * Empty hook that scrollListener forwards to; subclasses override it to react to scroll state
     * changes.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * Empty hook that scrollListener forwards to; subclasses override it to react to scroll
     * offsets.
     */
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * scrollListener is created once and reused across calls. The reach-bottom listener is a new
     * instance on each call.
     */
    private void initListViewScrollListener() {
        if (recyclerView != null) {

            if (scrollListener == null) {
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        LazOMTabBaseFragment.this.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        LazOMTabBaseFragment.this.onScrolled(recyclerView, dx, dy);
                    }
                };
            }
            recyclerView.addOnScrollListener(scrollListener);

            recyclerView.addOnScrollListener(new ScrollDirectionListener() {
                @Override
                public void onReachBottom() {
                    // Reaching the bottom is ignored while a pull refresh is spinning or a load is
                    // in flight.
                    if (!swipeRefreshLayout.isRefreshing() && !isLoading) {
                        if (mEngine != null) {
                            LifecycleModule lifecycle = mEngine.getUltronContext().getLifecycle();
                            // The next page loads only when a lifecycle exists with a non-zero
                            // total page count and the current page is not the last. For example,
                            // with total 3 on page 2, onLoadMoreData runs. Otherwise control falls
                            // to loadRecommendWithTrack, which returns early unless isReachEnd is
                            // set.
                            if (lifecycle != null && lifecycle.getTotalPage() != 0 && !lifecycle.isLastPage()) {
                                onLoadMoreData();
                                return;
                            }
                        }
                        loadRecommendWithTrack();
                    }
                }
            });
        }
    }

    private void initSwipeRefreshView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colour_primary_outline));
            // The first enabled state comes from enablePullRefresh, and the scroll-changed
            // listener updates it later.
            swipeRefreshLayout.setEnabled(enablePullRefresh());
            swipeRefreshLayout.setOnRefreshListener(new LazSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh requests made while loading are ignored. Otherwise the request goes
                    // to the bridge, and any existing recommendation component is flagged to
                    // refresh.
                    if (!isLoading) {
                        onPullRefresh();
                        if (jfyComponent != null) {
                            jfyComponent.setRefresh(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLazyLoadData() {
        showLoading();
        isReachEnd = false;
        mEngine.onCreate(intentBundle);
    }

    /**
     * 加载更多数据
     */
    protected void onLoadMoreData() {
        // Shows loading and sets isLoading before asking the engine for the next page through
        // mEngine.retry(). The result comes back through refreshPageBody.
        showLoading();
        isLoading = true;
        mEngine.retry();
    }

    /**
     * 刷新数据
     */
    protected void onLoadRefreshData() {
        // Marks loading without showing the loading view, then calls mEngine.onPageReady.
        // isLoading clears when a result path reaches dismissLoading.
        isLoading = true;
        mEngine.onPageReady();
    }

    /**
     * 重新加载
     */
    protected void onLoadRetryData() {
        // Same steps as onLazyLoadData. Clearing isReachEnd makes recommendations wait for the
        // last page again.
        showLoading();
        isReachEnd = false;
        mEngine.onCreate(intentBundle);
    }

    /**
     * 子类可以Override
     *
     * @return 是否启用拖动刷新
     */
    protected boolean enablePullRefresh() {
        // A subclass that returns false keeps swipe refresh disabled, both at setup and in the
        // scroll-changed listener.
        return true;
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public void showToast(LazToastComponent component) {
        // A toast shows only when the component has non-empty text and the fragment still has a
        // context.
        if (component != null && !TextUtils.isEmpty(component.getText()) && getContext() != null) {
            ToastBuilder builder = new ToastBuilder();
            builder.setDuration(1);
            builder.setMessage(component.getText());
            builder.setIconType(component.getToastType());
            builder.build(getContext()).show(null);
        }
    }

    @Override
    public void showLoading() {
        // Marks the fragment as loading and switches the base loading view to its loading state.
        isLoading = true;
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
    }

    @Override
    public void dismissLoading() {
        // Clears the loading flag, ends the loading view and stops the refresh spinner.
        // swipeRefreshLayout is dereferenced here, so views must already exist.
        isLoading = false;
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void close() {
        // Finishes the host activity only while the fragment is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void removeComponent(Component component) {
        // Removes nothing when either the adapter or the component is null.
        if (recyclerViewAdapter != null && component != null) {
            recyclerViewAdapter.removeComponent(component);
        }
    }

    /**
     * Looks the component up by id in the adapter; an unknown id removes nothing.
     */
    public void removeComponentByComponentId(String mcid) {
        if (recyclerViewAdapter != null) {
            Component component = recyclerViewAdapter.findComponentById(mcid);
            if (component != null) {
                recyclerViewAdapter.removeComponent(component);
            }
        }
    }

    @Override
    public void refreshList() {
        // Rebinds every item, because the adapter is told its whole data set changed.
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshPageTop(List<Component> components) {
        if (android.taobao.windvane.jsbridge.api.c_2.c(components)) {
            // Each LazOMOrderListComponent found is stored and pushed to the bridge. With several
            // matches, the last one stays in orderListComponent.
            for (Component component : components) {
                if (tabsContainerBridge != null && component instanceof LazOMOrderListComponent) {
                    orderListComponent = (LazOMOrderListComponent) component;
                    tabsContainerBridge.refreshTabs(orderListComponent);
                }
            }
        }
    }

    @Override
    public void refreshPageBody(List<Component> components) {
        // With no lifecycle, the page counts as the end, so a recommendation can load after this
        // body.
        LifecycleModule lifecycle = getEngine().getUltronContext().getLifecycle();
        if (lifecycle != null) {
            isReachEnd = lifecycle.isLastPage();
        } else {
            isReachEnd = true;
        }
        updatePageBody(components, true);
    }

    @Override
    public void showEmpty(List<Component> components) {
        // Marks the end before updating the body, then sets the empty flag afterwards, because
        // updatePageBody clears it at its start.
        isReachEnd = true;
        updatePageBody(components, false);
        isInEmptyState = true;
    }

    @Override
    public void showError(String errorCode, String errorMsg, final String api, String msgInfo, final String eagleEyeTraceId) {
        // Stops loading, hides the list and refresh layout, shows the retry view with the error
        // message, and posts tracking event 95022 with the code, message, api and trace id.
        dismissLoading();
        isReachEnd = false;
        setContentVisibility(View.INVISIBLE);
        ErrorInfo errorInfo = new ErrorInfo(null,
                errorMsg,
                null,
                true,
                msgInfo,
                api,
                eagleEyeTraceId,
                true);
        mRetryView.showError(errorInfo);

        HashMap<String, String> args = new HashMap<>();
        args.put("errorCode", errorCode);
        args.put("errorMsg", errorMsg);
        args.put("api", api);
        args.put("eagleEyeTraceId", eagleEyeTraceId);

        EventCenter eventCenter = mEngine.getEventCenter();
        TrackEvent.Builder builder = TrackEvent.Builder.create(mEngine.getPageTrackKey(), 95022);
        builder.setPageName(OrderTrackHelper.getOrderListPage(mEngine));
        builder.addParams(args);
        eventCenter.postQueued(builder.build());
        // Closes the statistics steps 22, 23, 24 and 100 in one go if recording is still in
        // progress.
        updateStatisticsBindDataEndStep();
    }

    @Override
    public void showTips(String errorCode, String errorMsg) {
        // Unlike showError, this keeps the current content and only shows an error toast.
        dismissLoading();
        ErrorToast.createErrorToast(getContext(), "order", 1, errorCode, errorMsg).show(null);
    }

    /**
     * Both the refresh layout and the list change together, so the retry view is the only thing
     * left showing on error.
     */
    private void setContentVisibility(int visibility) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(visibility);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    /**
     * Order of steps: arm the layout-time statistics, clear the empty state, show the content,
     * hide the retry view, then place the targets and run the follow-up work.
     */
    private void updatePageBody(List<Component> targets, boolean isNeedAppend) {
        updateStatisticsBindDataEndStep(isRefreshPageBodyCacheByCache);
        boolean isLoadFirstPage = true;
        isInEmptyState = false;
        setContentVisibility(View.VISIBLE);
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.hide();
        }

        if (targets != null) {
            // 检是否是加载第一页
            LifecycleModule lifecycleModule = mEngine.getUltronContext().getLifecycle();
            // The page counts as first when the lifecycle is missing, the total is 0, or
            // isFirstPage holds. Total 3 on page 2 is not first.
            isLoadFirstPage = lifecycleModule == null || lifecycleModule.getTotalPage() == 0 || lifecycleModule.isFirstPage();
        }

        if (targets != null) {
            if (isLoadFirstPage) {
                recyclerViewAdapter.setData(targets);
            } else {
                // For a later page, components are appended when the context is missing or
                // isReload is true, and replace the list otherwise.
                if (mEngine.getUltronContext() != null ? mEngine.getUltronContext().isReload() : true) {
                    recyclerViewAdapter.appendComponents(targets);
                } else {
                    recyclerViewAdapter.setData(targets);
                }
            }

            // Any popup component among the targets is shown automatically once the data is in
            // place.
            handleLazCommonPopupComponent(targets);

            // Counts items tagged "orderItem". With 0 to 2 of them, the reach-end event is tracked
            // at once with isScroll false.
            int orderItemCount = 0;
            for (Component component : targets) {
                if (component != null && TextUtils.equals("orderItem", component.getTag())) {
                    orderItemCount++;
                }
            }

            if (orderItemCount <= 2) {
                trackReachEnd(false);
            }

            // The jfyArgs are collected before the recommendation load, so a newly created
            // recommendation component receives them.
            handleJFYArgs();
            loadRecommendWithTrack();
        }

        // Runs whether or not targets is null, so isLoading always clears and the spinner stops.
        dismissLoading();

        // Only on a first page is each target offered to the guide panel for later tips.
        if (guideHelper != null) {
            // load first page
            LifecycleModule lifecycleModule = mEngine.getUltronContext().getLifecycle();
            boolean showTips = lifecycleModule == null || lifecycleModule.getTotalPage() == 0 || lifecycleModule.isFirstPage();

            if(showTips) {
                ReceivedGuidePanel helper = guideHelper;
                if(c_2.d(targets)) {
                    for (Component component: targets) {
                        helper.collectGuideComponent(component);
                    }
                }
            }
        }
    }

    /**
     * Popups show only when the context is an Activity. Their close callback sends a page click
     * event with os and device type params.
     */
    private void handleLazCommonPopupComponent(List<Component> targets) {
        Context context = getContext();
        if (targets == null || !(context instanceof Activity)) {
            return;
        }

        for (Component component : targets) {
            if (component instanceof LazCommonPopupComponent) {
                LazCommonPopupComponent lazCommonPopupComponent = (LazCommonPopupComponent) component;
                lazCommonPopupComponent.autoShowPopup((Activity) context, getEngine().getChameleon(),
                        dialog -> OrderTrackHelper.sendPageEvent(
                                "order_list",
                                "/order_mgt.order_list.unpay_benefit_popup_close_button_click",
                                "a2a4p.order_list.unpay_benefit_popup.close_button",
                                android.taobao.windvane.jsbridge.k_2.c("os_type", "android", "page_device_type", "native")));
            }
        }
    }

    /**
     * Sets the base class's setPromptLoad and setNeedFirstLoad flags to true and clears all
     * adapter components.
     */
    public void resetPage() {
        setPromptLoad(true);
        setNeedFirstLoad(true);
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.clearComponents();
        }
    }

    /**
     * Scans the engine data for a component whose tag is "root" and reads
     * fields.bizExtMap.jfyArgs. For example,
     * {"r":{"tag":"root","fields":{"bizExtMap":{"jfyArgs":"x"}}}} stores "x". Empty values are
     * skipped and keep any earlier value, and with several roots the last one in key order wins.
     */
    private void handleJFYArgs() {
        if (mEngine == null || mEngine.getUltronContext() == null) {
            return;
        }

        JSONObject dataObject = mEngine.getUltronContext().getData();
        if (dataObject == null) {
            return;
        }

        for (String key : dataObject.keySet()) {
            Object object = dataObject.get(key);
            if (object instanceof JSONObject) {
                JSONObject componentObject = (JSONObject) object;
                Object value = componentObject.get("tag");
                if (value instanceof String
                        && TextUtils.equals("root", (String) value)) {
                    JSONObject fields = componentObject.getJSONObject("fields");
                    if (fields != null) {
                        JSONObject bizExtMap = fields.getJSONObject("bizExtMap");
                        if (bizExtMap != null) {
                            String jfyArgs = bizExtMap.getString("jfyArgs");
                            if (!TextUtils.isEmpty(jfyArgs)) {
                                jfyArgsJSONObject.put("jfyArgs", jfyArgs);
                            }
                        }
                    }
                }
            }
        }
    }

    private void loadRecommendWithTrack() {
        // Returns at once until isReachEnd is set, so nothing is added while more pages remain.
        if (!isReachEnd) {
            return;
        }

        if (recyclerViewAdapter == null || tabInfo == null) {
            return;
        }

        // If the adapter already holds a recommendation component, that one is kept in
        // jfyComponent and no new one is made.
        boolean hadJFYComponent = false;
        List<Component> components = recyclerViewAdapter.getComponents();
        for (Component item : components) {
            if (item instanceof JFYComponent) {
                hadJFYComponent = true;
                jfyComponent = (JFYComponent) item;
                break;
            }
        }

        if (hadJFYComponent) {
            return;
        }

        // Maps the tab id to an index, then the index to a scene. For example, "TO_SHIP" gives 3
        // and BIZ_ORDER_LIST_TO_SHIP. Any unlisted id keeps -1 and BIZ_ORDER_LIST_ALL.
        String id = tabInfo.id;
        int index = -1;
        switch (id) {
            case "ORDER_SEARCH":
                index = 4;
                break;
            case "TO_PAY":
                index = 0;
                break;
            case "TO_SHIP":
                index = 3;
                break;
            case "TO_REVIEW":
                index = 2;
                break;
            case "TO_RECEIVE":
                index = 1;
                break;
        }
        Scene scene = Scene.BIZ_ORDER_LIST_ALL;
        switch (index) {
            case 0:
                scene = Scene.BIZ_ORDER_LIST_TO_PAY;
                break;
            case 1:
                scene = Scene.BIZ_ORDER_LIST_TO_RECEIVE;
                break;
            case 2:
                scene = Scene.BIZ_ORDER_LIST_TO_REVIEW;
                break;
            case 3:
                scene = Scene.BIZ_ORDER_LIST_TO_SHIP;
                break;
            case 4:
                scene = Scene.BIZ_ORDER_SEARCH_RESULT;
                break;
        }
        List<Component> datas = new ArrayList<>();
        // The new component carries the chosen scene and the shared jfyArgs object as an extra
        // param.
        JFYComponent jfyComponent = new JFYComponent(scene);
        jfyComponent.putExtraParam("jfyArgs", jfyArgsJSONObject);
        components.add(jfyComponent);
        recyclerViewAdapter.appendComponents(datas);

        // Stored so that a later pull refresh can flag this component to refresh.
        this.jfyComponent = jfyComponent;
    }

    /**
     * Acts only when i is after the first visible position and no later than the last. It then
     * scrolls by the item's top to align it with the list top. For example, first 2, last 6, i 4
     * with top 300 gives scrollBy(0, 300), while i equal to the first visible position does
     * nothing.
     */
    private void scrollComponentViewToTop(int i) {
        try {
            int firstVisibleItemPosition = recyclerViewLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = recyclerViewLayoutManager.findLastVisibleItemPosition();
            if (i > firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                //获取to的itemView
                View componentView = recyclerViewLayoutManager.findViewByPosition(i);
                int componentTopY = 0;
                if (recyclerView != null && componentView != null) {
                    //要滚动的item距顶部距离
                    componentTopY = componentView.getTop();
                    recyclerView.scrollBy(0, componentTopY);
                }
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    /**
     * Throttled to one event per 1000 ms. For example, one sent at 5000 ms means a call at 5600 is
     * dropped and one at 6100 is sent.
     */
    private void trackReachEnd(boolean isScroll) {
        long now = System.currentTimeMillis();
        if (lastTrackReachEndTime != null && (now - lastTrackReachEndTime < 1000)) {
            return;
        }
        lastTrackReachEndTime = now;

        // The page name stays empty unless the activity is a PageNameProvider, and it feeds both
        // the spm and the event.
        String pageName = "";
        if (getActivity() instanceof PageNameProvider) {
            pageName = ((PageNameProvider) getActivity()).getPageName();
        }

        Map<String, String> argsMap = new HashMap<>();
        if (tabInfo != null) {
            argsMap.put("tag", tabInfo.text);
            argsMap.put("count", tabInfo.count);
        }

        if (recyclerViewAdapter != null) {
            List<Component> components = recyclerViewAdapter.getComponents();
            if (components != null) {
                int count = 0;
                for (Component component : components) {
                    if (component != null && TextUtils.equals("orderItem", component.getTag())) {
                        count++;
                    }
                }
                // itemCount counts only "orderItem"-tagged components currently in the adapter.
                argsMap.put("itemCount", String.valueOf(count));
            }
        }

        String spm = OrderTrackHelper.join("a2a4p", pageName, "order_list_tab_reach_end");
        argsMap.put("spm", spm);
        argsMap.put("isScroll", String.valueOf(isScroll));

        OrderTrackHelper.sendExposureEvent(pageName, "/mrv_order.order_list.tab_reach_end", argsMap);
    }

    /**
     * Defers the recording to the next global layout and removes the listener first, so it fires
     * once. Cache renders record 14; others record 24, then 100.
     */
    private void updateStatisticsBindDataEndStep(boolean isRenderByCache) {
        // Skips recording with no engine, a detached, destroyed or finishing activity, or
        // statistics no longer in progress.
        if (mEngine == null ||
                getActivity() == null ||
                getActivity().isDestroyed() ||
                getActivity().isFinishing() ||
                !renderStatistics.isProcessing()) {
            return;
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if(isRenderByCache) {
                                renderStatistics.updateRenderStatisticsState(14);
                            } else {
                                renderStatistics.updateRenderStatisticsState(24)
                                        .updateRenderStatisticsState(100);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Immediate version used by showError, advancing 22, 23, 24 and 100 in order without waiting
     * for layout.
     */
    private void updateStatisticsBindDataEndStep() {
        if (mEngine == null ||
                getActivity() == null ||
                getActivity().isDestroyed() ||
                getActivity().isFinishing() ||
                !renderStatistics.isProcessing()) {
            return;
        }
        renderStatistics.updateRenderStatisticsState(22)
                .updateRenderStatisticsState(23)
                .updateRenderStatisticsState(24)
                .updateRenderStatisticsState(100);
    }

    private void updateStatisticsBindViewStep() {
        // Records step 23 on bind only for non-cache renders still in progress.
        if (!isRefreshPageBodyCacheByCache && renderStatistics.isProcessing()) {
            renderStatistics.updateRenderStatisticsState(23);
        }
    }

    private void updateStatisticsCreateViewStep() {
        // A cache render records step 13 on its first view creation only. Non-cache renders record
        // 23 while statistics are in progress.
        if (isRefreshPageBodyCacheByCache) {
            if (alreadyCacheFistCreateView) {
                return;
            }
            alreadyCacheFistCreateView = true;
            renderStatistics.updateRenderStatisticsState(13);
            return;
        }

        if (renderStatistics.isProcessing()) {
            renderStatistics.updateRenderStatisticsState(23);
        }
    }

    /**
     * Records the final step 100 without checking isProcessing, as long as the engine and a live
     * activity exist.
     */
    private void updateStatisticsEndStep() {
        if (mEngine == null ||
                getActivity() == null ||
                getActivity().isDestroyed() ||
                getActivity().isFinishing()) {
            return;
        }
        renderStatistics.updateRenderStatisticsState(100);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        // Each time the page resumes, the engine is activated if it still exists.
        if (mEngine != null) {
            mEngine.activate();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (mEngine != null) {
            mEngine.getContext();
        }
    }

    /**
     * Becomes true only after showEmpty, and any later body update clears it.
     */
    public boolean isInEmptyState() {
        return isInEmptyState;
    }

    public boolean isInErrorState() {
        // The error state is read straight from the retry view's visibility, so it ends when
        // updatePageBody hides that view.
        return mRetryView != null && mRetryView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void launchBusinessTips(Component component) {
        // A null component is just not collected. The panel is still asked to post a guide if it
        // is visible.
        if (guideHelper != null) {
            if (component != null) {
                guideHelper.collectGuideComponent(component);
            }
            guideHelper.postGuideIfVisible();
        }
    }

    @Override
    public void onPullRefresh() {
        // This class does not reload by itself here; the bridge decides what a pull refresh does.
        if (this.tabsContainerBridge != null) {
            this.tabsContainerBridge.onPullRefresh();
        }
    }

    public LazOMListEngine getEngine() {
        return mEngine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onPageDestroy() {
        // Records the end step before releasing the engine, since updateStatisticsEndStep returns
        // early once mEngine is null.
        updateStatisticsEndStep();
        if (mEngine != null) {
            mEngine.release();
        }
        mEngine = null;
    }

    /**
     * @param targetId componenId
     */
    public void scrollToComponentView(String targetId) {
        // Expects recyclerViewAdapter to be set whenever recyclerView is. An unknown id returns.
        // An off-screen target is smooth-scrolled into view first, then 350 ms later it is aligned
        // to the top by scrollComponentViewToTop.
        if (recyclerView == null || recyclerViewAdapter.getItemCount() == 0) {
            return;
        }
        int i = recyclerViewAdapter.getComponentIndex(targetId);
        if (i == -1) {
            return;
        }
        int firstVisibleItemPosition = recyclerViewLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = recyclerViewLayoutManager.findLastVisibleItemPosition();
        if (i < firstVisibleItemPosition || i > lastVisibleItemPosition) {
            recyclerView.smoothScrollToPosition(i);
        }

        int finalI = i;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollComponentViewToTop(finalI);
            }
        }, 350);
    }

    @Override
    public TabsContainerBridge getTabsContainerBridge() {
        return tabsContainerBridge;
    }

    @Override
    public String getTradeBizName() {
        // Simple class name followed by this instance's hashCode in decimal, so two tab fragments
        // normally get different names.
        return getClass().getSimpleName() + hashCode();
    }

    @Override
    public LazOmTabPageAdapter.LazOMTabInfo getTabInfo() {
        return tabInfo;
    }

    @Override
    public JSONObject getConfirmDialog() {
        // Returns null until refreshPageTop has seen an order list component with a confirm
        // dialog.
        if (orderListComponent != null && orderListComponent.getConfirmDialog() != null) {
            return orderListComponent.getConfirmDialog();
        }
        return null;
    }

    @Override
    public String getIntentValue(String key) {
        // Returns null when no bridge was given; otherwise the bridge answers the lookup.
        TabsContainerBridge tabsContainerBridge = this.tabsContainerBridge;

        if (tabsContainerBridge == null) {
            return null;
        }
        return tabsContainerBridge.getIntentValue(key);
    }

    public void updateTabInfo(LazOmTabPageAdapter.LazOMTabInfo tabInfo) {
        // Later recommendation scene choice and reach-end tracking read the new tab info.
        this.tabInfo = tabInfo;
    }
}
