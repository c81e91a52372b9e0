/*
 * Drives one order-list tab. Loading starts in three ways: onCreate for the first load,
 * onPageReady for a refresh, or retry. Each sets a flag that filter reports once, as type "0", "1"
 * or "2", when the response passes through it. onFilterSegments then takes the filtered page
 * structure and pushes top, body or empty components to the page. It also stores the current
 * Ultron context on the tabs container bridge for reuse, and posts a delayed toast and business
 * tips on the root view. Component events go to a tab container fragment only when one was given
 * to the second constructor.
 */
package com.zalnotra.android.order_manager.orderlist.engine;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.basic.EmptyComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.statistics.OMRenderStatistics;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;
import com.zalnotra.android.order_manager.core.fragments.AbsLazLazyFragment;
import com.zalnotra.android.order_manager.orderlist.LazOMTabsContainerFragment;
import com.zalnotra.android.order_manager.orderlist.component.LazOMOrderListComponent;
import com.zalnotra.android.order_manager.orderlist.contract.QueryOMListContract;
import com.zalnotra.android.order_manager.orderlist.contract.UpdateOMListContract;
import com.zalnotra.android.order_manager.orderlist.event.OMListEventRegister;
import com.zalnotra.android.order_manager.orderlist.structure.LazOMPageStructure;
import com.zalnotra.android.order_manager.orderlist.track.OrderListEventTracker;
import com.zalnotra.android.order_manager.orderlist.track.OrderListTrackRegister;
import com.zalnotra.android.order_manager.utils.DividerSpecProvider;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventCenterManager;
import com.zaldelio.android.R;

import java.util.List;

public class LazOMListEngine extends OrderTradeEngine {
    /**
     * Keeps the last non-null bundle from onCreate, since a null argument leaves it unchanged; it
     * is sent with the first query.
     */
    private Bundle bundle;
    private Fragment tabFragment;
    /**
     * Each flag records what started the pending request. filter checks them in the order refresh,
     * init, retry and then clears all three, so each filter pass reports at most one type.
     */
    private boolean refreshTrigger = false;
    private boolean retryTrigger = false;
    private boolean initTrigger = false;

    @Override
    protected final void onTemplatesUpdated() {
        if (getTradePage() != null) {
            getTradePage().refreshList();
        }
    }

    public final void dispatchComponentEvent(String functionName) {
        // Only a fragment given to the second constructor can receive the event; otherwise
        // tabFragment stays null and the event is dropped.
        if (tabFragment != null && tabFragment instanceof LazOMTabsContainerFragment) {
            ((LazOMTabsContainerFragment) tabFragment).doComponentEvent(functionName);
        }
    }

    public final void retry() {
        retryTrigger = true;
        // The number passed to UpdateOMListContract matches the type filter reports: 2 here, 1 for
        // onPageReady and 0 for onCreate.
        new UpdateOMListContract(this, 2).requestUpdate(null);
    }

    @Override
    public final void onPageReady() {
        refreshTrigger = true;
        new UpdateOMListContract(this, 1).requestUpdate(null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
        }
        //preload uc
        UltronContext context = getPreUltronContext();
        if (context != null) {
            if (getOmOrderListComponent() != null && !TextUtils.isEmpty(getCurrentTabId())) {
                initTrigger = true;
                setUltronContext(context);
                // The shared list component is switched to this tab before it is passed as the
                // update target.
                getOmOrderListComponent().setSelect(getCurrentTabId());
                new UpdateOMListContract(this, 0).requestUpdate(getOmOrderListComponent());
            }
        } else {
            // Without a saved context, the list is queried from scratch using the stored bundle.
            initTrigger = true;
            new QueryOMListContract(this).query(this.bundle);
        }
    }

    /**
     * Stays null until a caller sets it; onFilterSegments then skips the render-state update.
     */
    private OMRenderStatistics renderStatistics;

    public void setOMListRenderStatistics(OMRenderStatistics renderStatistics) {
        this.renderStatistics = renderStatistics;
    }

    public LazOMListEngine(ILazOMListPage tradePage, TradeEngineConfig engineConfig) {
        super(tradePage, engineConfig);
        setPageName("om_list");
        init("om_list");
    }

    public LazOMListEngine(Fragment tabFragment) {
        this.tabFragment = tabFragment;
        setPageName("om_list");
        init("om_list");
    }

    /** Whether this engine's tab is the one the user sees now. */
    public final boolean isPageVisible() {
        return getTradePage() instanceof AbsLazLazyFragment && ((AbsLazLazyFragment) getTradePage()).isUserVisible();
    }

    public String getCurrentTabId() {
        // Returns null when the page or its tab info is missing, and onCreate treats that like an
        // empty id.
        if (getTradePage() != null && getTradePage().getTabInfo() != null) {
            return getTradePage().getTabInfo().id;
        }
        return null;
    }

    @Override
    public final void onStop() {
        getContext();
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public ILazOMListPage getTradePage() {
        // Narrows the page to ILazOMListPage; the first constructor passes that type, and the cast
        // throws for any other page.
        return (ILazOMListPage) super.getTradePage();
    }

    public LazOMOrderListComponent getOmOrderListComponent() {
        // Both lookups go through the tabs container bridge and give null without a page or
        // bridge; onCreate needs both to reuse a preloaded context.
        if (getTradePage() != null && getTradePage().getTabsContainerBridge() != null) {
            return getTradePage().getTabsContainerBridge().getCurrentOrderListComponent();
        }
        return null;
    }

    public UltronContext getPreUltronContext() {
        if (getTradePage() != null && getTradePage().getTabsContainerBridge() != null) {
            return getTradePage().getTabsContainerBridge().getCurrentUltronContext();
        }
        return null;
    }

    public LazOMRouter getRouter() {
        return getRouter(LazOMRouter.class);
    }

    @Override
    public LazEventRegister getBizEventRegister() {
        return new OMListEventRegister(this);
    }

    @Override
    public EventCenter createEventCenter(ILazTradePage page) {
        return EventCenterManager.getEventCenter(page.getTradeBizName());
    }

    @Override
    public LazTrackRegister getTrackEventRegister() {
        return new OrderListTrackRegister();
    }

    @Override
    public int getPageTrackKey() {
        return OMMonitorEvents.ORDER_LIST_PAGE;
    }

    @Override
    public final FilterResult filter(JSONObject requestJson) {
        String type = "";
        if (refreshTrigger) {
            type = "1";
        } else if (initTrigger) {
            type = "0";
        } else if (retryTrigger) {
            type = "2";
        }

        refreshTrigger = false;
        initTrigger = false;
        retryTrigger = false;

        if (!TextUtils.isEmpty(type)) {
            OrderListEventTracker.postModulesRendered(OrderTrackHelper.getOrderListPage(this), type, requestJson);
        }
        return super.filter(requestJson);
    }

    @Override
    public final void onFilterSegments(FilterResult filterResult) {
        // The render-state update happens only before data is first loaded and only while the
        // statistics are still in progress.
        if (!isDataLoaded() && renderStatistics != null && renderStatistics.isProcessing()) {
            renderStatistics.updateRenderStatisticsState(22, null);
        }

        if (getTradePage() != null && getTradePage().getTabsContainerBridge() != null) {
            // Saves the current context so that a later onCreate for this tab can update from it
            // instead of querying again.
            getTradePage().getTabsContainerBridge().setCurrentUltronContext(getUltronContext());
        }

        // Other FilterResult types stop here, after the statistics and context steps above.
        if (filterResult instanceof LazOMPageStructure) {
            LazOMPageStructure pageStructure = (LazOMPageStructure) filterResult;

            List<Component> pageTop = pageStructure.getPageTop();
            if (pageTop != null && getTradePage() != null) {
                getTradePage().refreshPageTop(pageTop);
            }

            if (pageStructure.isEmpty()) {
                List<Component> pageEmpty = pageStructure.getPageEmpty();
                if (getTradePage() != null && pageEmpty != null) {
                    JSONObject fieldObj = new JSONObject();
                    fieldObj.put("id", fieldObj.hashCode());
                    fieldObj.put("tag", ComponentTag.EMPTY.desc);
                    fieldObj.put("fields", new JSONObject());

                    // The empty component is built by hand with the EMPTY tag and empty fields. It
                    // shows the resource tip text, no button, and an image that depends on whether
                    // the page is the search result page.
                    EmptyComponent emptyComponent = new EmptyComponent(fieldObj);
                    emptyComponent.setMessage(getContext().getResources().getString(R.string.laz_om_content_empty_tips));
                    emptyComponent.setButtonText(null);
                    emptyComponent.setImage(getTradePage() != null && "order_search_result".equals(OrderTrackHelper.getOrderListPage(this))
                            ? "https://img.cdn.example/empty/search-result.png"
                            : "https://img.cdn.example/empty/order-list.png");
                    // The component is appended to the structure's own pageEmpty list, so the page
                    // receives it along with any server-sent empty components.
                    pageEmpty.add(emptyComponent);
                    getTradePage().showEmpty(pageEmpty);
                }
            } else {
                List<Component> pageBody = pageStructure.getPageBody();
                if (pageBody != null && getTradePage() != null) {
                    if (!pageBody.isEmpty()) {
                        Component component = pageBody.get(pageBody.size() - 1);
                        // A trailing divider is added only once and only at the end of the data.
                        // For example, with 3 pages in total and the second page loaded,
                        // isLastPage is false and nothing is added. A null lifecycle or a total of
                        // 0 counts as the last page.
                        if (!(component instanceof DividerComponent)) {
                            LifecycleModule module = getUltronContext().getLifecycle();
                            boolean last;
                            if (module == null || module.getTotalPage() == 0 || module.isLastPage()) {
                                last = true;
                            } else {
                                last = false;
                            }

                            if (last) {
                                DividerComponent divider = new DividerComponent();
                                divider.setDividerSpec(DividerSpecProvider.getLineDividerSpec());
                                pageBody.add(divider);
                            }
                        }
                    }
                    getTradePage().refreshPageBody(pageBody);
                }
            }

            LazToastComponent toastComponent = pageStructure.getToast();
            // ShowToastTask marks the toast invalid once shown, so the same component object is
            // not posted again on a later pass.
            if (getTradePage() != null && getTradePage().getRootView() != null
                    && toastComponent != null && !toastComponent.isInvalid()) {
                // The toast fires after 400 ms and the tips after 500 ms. LaunchTipsTask rechecks
                // visibility when it runs.
                getTradePage().getRootView().postDelayed(new ShowToastTask(this, toastComponent),400);
            }
            
            if (getTradePage() != null && getTradePage().getRootView() != null) {
                getTradePage().getRootView().postDelayed(new LaunchTipsTask(this), 500);
            }
        }
    }

}
