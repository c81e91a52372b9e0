/*
 * Drives the order detail page: onCreate sends a detail query with the stored bundle, filter posts
 * a one-time render tracking event before the base filter runs, and onFilterSegments turns the
 * resulting page structure into redirects, toasts and refreshed top, body and sticky bottom areas
 * on the trade page. Several steps are posted with delays on the page's root view, so the posted
 * tasks recheck the page or engine state before acting. A delivery instruction's data is written
 * to a shared cache under a per-engine key, and release removes that entry.
 */
package com.zalnotra.android.order_manager.orderdetail.engine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.statistics.OMRenderStatistics;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderdetail.ILazOMDetailPage;
import com.zalnotra.android.order_manager.orderdetail.LazOrderDetailActivity;
import com.zalnotra.android.order_manager.orderdetail.contract.QueryOMDetailContract;
import com.zalnotra.android.order_manager.orderdetail.event.OMDetailEventRegister;
import com.zalnotra.android.order_manager.orderdetail.structure.LazOMDetailPageStructure;
import com.zalnotra.android.order_manager.orderdetail.track.OrderDetailTrackRegister;
import com.zalnotra.android.order_manager.orderdetail.track.OrderDetailTrackSubscriber;
import com.zalnotra.android.order_manager.utils.DividerSpecProvider;
import com.zalnotra.android.provider.order_manage.LazOrderManageProvider;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LazOMDetailEngine extends OrderTradeEngine {

  /**
   * Only set by the Activity constructor; sendComponentEvent does nothing while it is null.
   */
  private Activity activity;
  private OMRenderStatistics renderStatistics;
  private Bundle bundle;
  /**
   * Key of the cache entry this engine last wrote, or null when none is held, so the entry can be
   * removed before a new write or on release.
   */
  private String cacheKey = null;
  /**
   * Set by setPullRefreshState; filter reads it together with initialLoad and clears both, so only
   * the first filter after a load or refresh is tracked.
   */
  private boolean pullRefresh = false;
  /**
   * Set by onCreate and cleared by the next filter call.
   */
  private boolean initialLoad = false;

  /**
   * Binds the trade page through the base class and uses the same page key and init name as the
   * Activity constructor.
   */
  public LazOMDetailEngine(ILazOMDetailPage tradePage, TradeEngineConfig config) {
    super(tradePage, config);
    setPageKey("om_detail");
    init("om_detail");
  }

  /**
   * Keeps the activity for sendComponentEvent; no trade page is passed here, and the methods below
   * check getTradePage for null before using it.
   */
  public LazOMDetailEngine(Activity activity) {
    this.activity = activity;
    setPageKey("om_detail");
    init("om_detail");
  }

  @Override
  public int getPageTrackKey() {
    return OMMonitorEvents.PAGE_TRACK_KEY_ORDER_DETAIL;
  }

  public LazOMRouter getRouter() {
    return getRouter(LazOMRouter.class);
  }

  @Override
  protected final void onTemplatesUpdated() {
    if (getTradePage() != null) {
      getTradePage().refreshList();
    }
  }

  /**
   * Forwards the event type only when the activity is a LazOrderDetailActivity; a missing or
   * different activity drops it.
   */
  public final void sendComponentEvent(String type) {
    if (activity == null) {
      return;
    }
    if (activity instanceof LazOrderDetailActivity) {
      ((LazOrderDetailActivity) activity).doComponentEvent(type);
    }
  }

  @Override
  public LazTrackRegister getTrackEventRegister() {
    return new OrderDetailTrackRegister();
  }

  @Override
  public LazEventRegister getBizEventRegister() {
    return new OMDetailEventRegister(this);
  }

  /**
   * Pull refresh takes priority: with both flags set the event is "1", with only initialLoad it is
   * "0", and with neither the string stays empty and nothing is posted. Both flags are reset on
   * every call.
   */
  @Override
  public final FilterResult filter(JSONObject data) {
    String event = "";
    if (pullRefresh) {
      event = "1";
    } else if (initialLoad) {
      event = "0";
    }
    initialLoad = false;
    pullRefresh = false;
    if (!TextUtils.isEmpty(event)) {
      OrderDetailTrackSubscriber.postModulesRendered(OrderTrackHelper.getOrderDetailsPage(this), event, data);
    }
    return super.filter(data);
  }

  @Override
  public final void onFilterSegments(FilterResult filterResult) {
    // Reports state 22 while data is not ready yet and statistics collection is in progress.
    if (!isDataReady() && renderStatistics != null && renderStatistics.isProcessing()) {
      renderStatistics.updateRenderStatisticsState(22, null);
    }
    if (filterResult instanceof LazOMDetailPageStructure) {
      final LazOMDetailPageStructure pageStructure = ((LazOMDetailPageStructure) filterResult);

      //do redirect
      if (pageStructure.getRoot() != null && pageStructure.getRoot().getRootBizExtMap() != null
          && pageStructure.getRoot().getRootBizExtMap().getIsRedirect() && !TextUtils.isEmpty(pageStructure.getRoot()
                                                                                                     .getRootBizExtMap()
                                                                                                     .getOrderDetailUrl())) {
        // Returning here skips all rendering below, since openRedirectUrl opens the new url and
        // closes this page shortly after.
        openRedirectUrl(pageStructure.getRoot().getRootBizExtMap().getOrderDetailUrl());
        return;
      }
      // A non-empty detailUrl in the detail info redirects the same way; the root ext-map redirect
      // is checked first and wins when both are present.
      if (pageStructure.getDetailInfo() != null && !TextUtils.isEmpty(
          pageStructure.getDetailInfo().getString("detailUrl"))) {
        openRedirectUrl(pageStructure.getDetailInfo().getString("detailUrl"));
        return;
      }

      if (pageStructure.getRecalculateToast() != null) {
        // type 1 when the toast carries a redirect link, else type 4
        if (!TextUtils.isEmpty(pageStructure.getRecalculateToast().getRedirectUrl())) {
          pageStructure.getRecalculateToast().setToastType(1);
        } else {
          pageStructure.getRecalculateToast().setToastType(4);
        }
        showRecalculateToast(pageStructure.getRecalculateToast());
        // The redirect is posted with the toast's show time as its delay, counted from now, while
        // the toast itself is posted with a 400 ms delay.
        if (!TextUtils.isEmpty(pageStructure.getRecalculateToast().getRedirectUrl()) && getTradePage() != null
            && getTradePage().getRootView() != null) {
          getTradePage().getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
              openRedirectUrl(pageStructure.getRecalculateToast().getRedirectUrl());
            }
          }, pageStructure.getRecalculateToast().getShowTime());
        }
      }

      RootComponent root = pageStructure.getRoot();
      if (root != null && getTradePage() != null) {
        getTradePage().refreshPageRoot(root);
      }
      // An empty structure shows the default null-data error in place of top, body and bottom; the
      // root has still been refreshed above.
      if (pageStructure.isEmpty()) {
        if (getTradePage() != null) {
          getTradePage().showError("0",
              getContext().getResources().getString(R.string.laz_om_toast_error_message_null_default), null, null,
              null);
        }
      } else {
        List<Component> pageTop = pageStructure.getPageTop();
        if (pageTop != null && getTradePage() != null) {
          getTradePage().refreshPageTop(pageTop);
        }

        List<Component> pageBody = pageStructure.getPageBody();
        if (pageBody != null && getTradePage() != null) {
          // Appends a line divider unless the body already ends with one: [A, B] becomes [A, B,
          // divider], [A, divider] is left as is, and an empty body gets none. The list from the
          // structure is changed in place.
          if (!pageBody.isEmpty() && !(pageBody.get(pageBody.size() - 1) instanceof DividerComponent)) {
            DividerComponent line = new DividerComponent();
            line.setDividerSpec(DividerSpecProvider.getLineDividerSpec());
            pageBody.add(line);
          }
          getTradePage().refreshPageBody(pageBody);
        }

        List<Component> pageBottom = pageStructure.getPageBottom();
        if (pageBottom != null) {
          ILazOMDetailPage tradePage = getTradePage();
          if (tradePage != null) {
            // One view is built per bottom component whose holder and view are both non-null;
            // other components are left out of the sticky bottom.
            ArrayList<View> views = new ArrayList<>();
            ViewGroup container = tradePage.getStickBottomContainer();
            for (int i = 0; i < pageBottom.size(); i++) {
              Component component = pageBottom.get(i);
              AbsLazTradeViewHolder absLazTradeViewHolder = createViewHolder(component, container);
              if (absLazTradeViewHolder != null) {
                View view = absLazTradeViewHolder.obtainView(container);
                if (view != null) {
                  absLazTradeViewHolder.setData(component);
                  views.add(view);
                }
              }
              // Each REQUEST_SUCCESS_REDIRECT_INVOICE operation opens its link at once and is
              // retyped to REQUEST_REDIRECT_INVOICE in the component's own data, so processing the
              // same data again does not reopen the invoice.
              if (component.getTag().equals(ComponentTag.ORDEROPERATION.desc)) {
                JSONArray operationList = component.getFields().getJSONArray("operations");
                for (int j = 0; j < operationList.size(); j++) {
                  JSONObject oprItem = (JSONObject) operationList.get(j);
                  if (TextUtils.equals("REQUEST_SUCCESS_REDIRECT_INVOICE", oprItem.getString("type"))) {
                    String invoiceLink = oprItem.getString("link");
                    oprItem.put("type", "REQUEST_REDIRECT_INVOICE");
                    getRouter().openUrl(getContext(), null, invoiceLink);
                  }
                }
              }
            }
            // Called even when no view was built.
            tradePage.refreshStickBottom(views);
          }
        }
      }

      // The general toast goes through the same 400 ms path; a toast already shown is marked
      // invalid and skipped.
      showRecalculateToast(pageStructure.getToast());

      if (getTradePage() != null && getTradePage().getRootView() != null) {
        // Business tips are launched 500 ms later, once the task has rechecked that the engine is
        // active.
        getTradePage().getRootView().postDelayed(new LaunchBusinessTipsTask(this), 500);
      }

      if (pageStructure.getDeliveryInstruction() != null
          && pageStructure.getDeliveryInstruction().getComponentData() != null) {
        // Drops the previous entry first, so this engine holds one cache entry at a time.
        if (!TextUtils.isEmpty(cacheKey)) {
          LazOrderManageProvider.removeOMCacheData(cacheKey);
          cacheKey = null;
        }
        // The key is the component key, an underscore and this engine's hash code, for example
        // "delivery_12345", which ties the entry to this engine instance.
        cacheKey = pageStructure.getDeliveryInstruction().getComponentKey() + "_" + this.hashCode();
        LazOrderManageProvider.writeOMCacheData(cacheKey,
            pageStructure.getDeliveryInstruction().getComponentData().toJSONString());
        if (getChameleon() != null) {
          // Passes the cache key, not the data itself, as mutable data under the component key.
          HashMap<String, Object> dxData = new HashMap<>();
          dxData.put(pageStructure.getDeliveryInstruction().getComponentKey(), cacheKey);
          getChameleon().updateMutableData(null, dxData);
        }
      }

    }
  }

  public void setOMDetailRenderStatistics(OMRenderStatistics renderStatistics) {
    this.renderStatistics = renderStatistics;
  }

  public void setPullRefreshState(boolean state) {
    this.pullRefresh = state;
  }

  /**
   * Skips a null or already invalid toast; after 400 ms it shows the toast if the page still
   * exists and marks it invalid, so a later call does not show it twice.
   */
  private void showRecalculateToast(LazToastComponent toast) {
    if (getTradePage() == null || getTradePage().getRootView() == null || toast == null || toast.isInvalid()) {
      return;
    }
    getTradePage().getRootView().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (getTradePage() != null) {
          getTradePage().showToast(toast);
          toast.setInvalid(true);
        }
      }
    }, 400);
  }

  /**
   * Does nothing for an empty url or an inactive engine; otherwise opens the url and, 100 ms
   * later, closes this page if the engine is still active then.
   */
  public final void openRedirectUrl(String detailUrl) {
    if (TextUtils.isEmpty(detailUrl)) {
      return;
    }
    if (isActive()) {
      getRouter(LazOMRouter.class).openUrl(getContext(), null, detailUrl);
      if (getTradePage() != null && getTradePage().getRootView() != null) {
        getTradePage().getRootView().postDelayed(new CloseTradePageTask(this), 100);
      }
    }
  }

  /**
   * A non-null state replaces the stored bundle, while null queries the last stored bundle again;
   * initialLoad marks the next filter call as the first render.
   */
  @Override
  public final void onCreate(Bundle state) {
    initialLoad = true;
    if (state != null) {
      this.bundle = state;
    }
    new QueryOMDetailContract(this).queryOMDetail(bundle);
  }

  @Override
  public ILazOMDetailPage getTradePage() {
    return (ILazOMDetailPage) super.getTradePage();
  }

  @Override
  public final void onStop() {
    getContext();
  }

  /**
   * Removes this engine's cached delivery instruction entry after the base release.
   */
  @Override
  public final void release() {
    super.release();
    if (!TextUtils.isEmpty(cacheKey)) {
      LazOrderManageProvider.removeOMCacheData(cacheKey);
      cacheKey = null;
    }
  }

  /**
   * Reloads by running onCreate with null, which reuses the stored bundle and tracks the next
   * render as an initial load.
   */
  @Override
  public final void onPageReady() {
    onCreate(null);
  }

}
