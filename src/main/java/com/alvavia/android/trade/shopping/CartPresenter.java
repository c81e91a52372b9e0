/*
 * Drives a shopping cart page built by an Ultron engine. onInit fills the request bundle
 * (bizParams JSON with the business code, first-added items and a recall flag, plus a cached
 * client snapshot) and starts a QueryCartContract. loadNextPage reuses that bundle with pagination
 * data for the next page. onFilterChanged receives the resulting page structure and renders the
 * header, top, body, stick-bottom, floats, tips and toast, applies a pending scroll target, stores
 * the native cache and tracks exposure. The requesting flag is set when a request starts and
 * cleared by onFilterChanged or the error callbacks, and loadNextPage does nothing while it is
 * set.
 */
package com.alvavia.android.trade.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.panel.ShippingH5PagePopupWindow;
import com.alvavia.android.trade.shipping.prerender.CartReusableManager;
import com.alvavia.android.trade.shopping.contract.QueryCartContract;
import com.alvavia.android.trade.shopping.structure.AriseCartPageStructure;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.engine.TradeAbsSilkRoadPresenter;
import com.ut.mini.UTAnalytics;

import app.config.RomFeatures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class CartPresenter extends TradeAbsSilkRoadPresenter {
  /**
   * Set through setFirstRecallRequest; while true, onInit adds "firstRecallRequest":"true" to
   * bizParams, and a non-null success response resets it to false.
   */
  private boolean firstRecallRequest;
  /**
   * Static, so every presenter in the process shares it; onFilterChanged stores native cache
   * strings keyed by linkage tab key or "main", and onInit sends the "main" entry as clientCache.
   */
  private static final HashMap clientCacheMap = new HashMap();
  public Bundle bizParams;
  /**
   * Bundle of the last onInit, kept so loadNextPage can resend it with pagination added and
   * clientCache removed.
   */
  private Bundle requestBundle;
  public JSONObject rtbEventArgs;
  /**
   * 滑动到指定位置 组件id
   */
  private String scrollTargetComponentId;
  private ShippingH5PagePopupWindow promotionPopup;
  public boolean isPullRefresh = false;
  public boolean skipResume = false;
  public boolean isAttachedTab = false;
  public boolean inited = false;
  public boolean hadOnceResume = false;
  public boolean isFirstResume = true;
  public boolean hasMoreRecommend = true;
  public boolean isFirstLoad = true;
  public boolean isLoadSuccess;
  public boolean currentLoadSuccess;
  public boolean currentHadLoadEnd;

  /**
   * firstPage and reachedEnd are recomputed from the engine lifecycle in onFilterChanged and
   * exposed through isFirstPage and isReachedEnd.
   */
  private boolean firstPage = true;
  private boolean reachedEnd = false;
  private boolean requesting = false;
  private boolean loadingMore = false;

  @Override
  public final void onInit(Bundle bundle) {
    firstPage = true;
    reachedEnd = false;
    isFirstLoad = true;
    String currentBuCode = "default";
    // The flag is removed after reading, so the same bundle passed in again will not force a fetch
    // a second time.
    boolean forceFetch = bundle.getBoolean("isFlagRefresh", false);
    bundle.remove("isFlagRefresh");
    // The title view's tag, if any, becomes the business code; any exception leaves "default".
    try {
      View contentView = getView().getTitleView();
      if (contentView != null) {
        Object tag = contentView.getTag();
        if (tag != null) {
          currentBuCode = String.valueOf(tag);
        }
      }
    } catch (Exception e) {
    }
    JSONObject o = new JSONObject();

    // If parsing throws, o stays the empty object and only the keys below are sent.
    if (!TextUtils.isEmpty(bundle.getString("bizParams"))) {
      String params = bundle.getString("bizParams");
      try {
        o = JSON.parseObject(params);
      } catch (Exception e) {
      }
    }
    o.put("currentBuCode", currentBuCode);
    o.put("firstAddItems", RomFeatures.getFirstAddItems());
    // With the flag false, a stale "firstRecallRequest" key coming from the caller's bizParams is
    // stripped rather than forwarded.
    if (firstRecallRequest) {
      o.put("firstRecallRequest", "true");
    } else {
      o.remove("firstRecallRequest");
    }
    bundle.putString("bizParams", o.toJSONString());
    // This local shadows the static field but returns the same map.
    Map<String, String> clientCacheMap = getClientCacheMap();
    if (!TextUtils.isEmpty(clientCacheMap.get("main"))) {
      bundle.putString("clientCache", clientCacheMap.get("main"));
    }
    // Cleared after being copied into bizParams, so the same first-added items go out with one
    // request only.
    RomFeatures.clearFirstAddItems();
    requestBundle = bundle;

    // sourceTraffic, the page SPM prefix from UTAnalytics, is added only when the engine context
    // is an Activity.
    if (getEngine().getContext() instanceof Activity) {
      requestBundle.putString("sourceTraffic", UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getEngine().getContext()));
    }

    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ShoppingCartEngine", "startEngine");
    // Set before dispatch so loadNextPage cannot start a parallel request.
    requesting = true;
    boolean showLoading = getView() != null && getView().shouldShowLoading();
    new QueryCartContract(getEngine(), !isPullRefresh, showLoading, forceFetch, new AbsUltronRemoteListener() {
      @Override
      public void onResultError(MtopResponse errorResponse, String errorMsg) {
        if (getView() != null) {
          getView().stopRefresh();
          requesting = false;
        }
      }

      @Override
      public void onResultSuccess(com.alibaba.fastjson.JSONObject response) {
        // Success only clears the recall flag; requesting is cleared later in onFilterChanged when
        // the result is rendered.
        if (response != null) {
          firstRecallRequest = false;

        }

      }
    }).handleCartCacheRender(requestBundle);

  }


  public static Map<String, String> getClientCacheMap() {
    return clientCacheMap;
  }

  public static void clearClientCache() {
    clientCacheMap.clear();
  }


  /**
   * Returns at once while any request is in flight. With pagination support it sends the current
   * linkage data plus a lifecycle whose page number is one higher, e.g. lifecycle pageNum 2 sends
   * pageNum 3.
   */
  public final void loadNextPage() {
    if (requesting) return;
    if (requestBundle == null) {
      requestBundle = new Bundle();
    }
    UltronContext context = getEngine().getUltronContext();
    boolean isSupportPagination = context.isSupportPagination();
    JSONObject params = null;
    if (isSupportPagination) {
      com.alibaba.fastjson.JSONObject linkageData = context.getLinkage().getPaginationLinkageData();
      // The lifecycle JSON is serialised and reparsed into a new LifecycleModule, so updatePageNum
      // below changes the copy sent in the request, not the context's own lifecycle.
      LifecycleModule lifecycle = new LifecycleModule(null == context.getLifecycle().getJsonData() ? null : JSON.parseObject(context.getLifecycle().getJsonData().toJSONString()));
      lifecycle.updatePageNum(lifecycle.getPageNum() + 1);
      params = new JSONObject();
      params.put("linkage", linkageData);
      params.put("lifecycle", lifecycle.getJsonData());
    }
    if (params != null) {
      requestBundle.putString("pagination", params.toJSONString());
    }
    // The cached client snapshot only goes with the initial query, not with later pages.
    requestBundle.remove("clientCache");
    requesting = true;
    // loadingMore is set before the request is dispatched and cleared when it completes.
    loadingMore = true;
    new QueryCartContract(getEngine(), true, true, false, new AbsUltronRemoteListener() {
      @Override
      public void onResultError(MtopResponse errorResponse, String errorMsg) {
        if (getView() != null) {
          getView().stopRefresh();
          requesting = false;
          loadingMore = false;
        }
      }

      @Override
      public void onResultSuccess(JSONObject response) {
        loadingMore = false;
      }
    }).handleCartCacheRender(requestBundle);
  }

  @Override
  public final void onFilterChanged(FilterResult structure) {
    requesting = false;
    if (structure != null && structure instanceof AriseCartPageStructure) {
      RootComponent rootComponent = ((AriseCartPageStructure) structure).getPageTitle();
      if (rootComponent != null && getView() != null) {
        getView().refreshPageHeader(rootComponent);
      }
      // An empty cart sets reachedEnd and firstPage true so no further pages are requested, and
      // passes the body to onDataLoaded instead of refreshPageBody.
      if (((AriseCartPageStructure) structure).isEmpty()) {
        renderTopComponents(((AriseCartPageStructure) structure).getPageTop());
        List<Component> pageBody = ((AriseCartPageStructure) structure).getPageBody();
        reachedEnd = true;
        firstPage = true;
        if (getView() != null && pageBody != null) {
          getView().onDataLoaded(pageBody);
        }
      } else {
        if (getView() != null) {
          getView().bindManagementComponent(((AriseCartPageStructure) structure).getBatchManagement());
        }
        renderTopComponents(((AriseCartPageStructure) structure).getPageTop());
        List<Component> pageBody = ((AriseCartPageStructure) structure).getPageBody();
        if (pageBody != null) {
          LifecycleModule lifecycle = getEngine().getUltronContext().getLifecycle();
          if (lifecycle != null) {
            // For example pageNum 3 of totalPage 3 gives reachedEnd true; pageNum 2 of 5 gives
            // false. Without a lifecycle the page counts as a single, final page.
            reachedEnd = lifecycle.getPageNum() >= lifecycle.getTotalPage();
            firstPage = lifecycle.isFirstPage();
          } else {
            reachedEnd = true;
            firstPage = true;
          }
          if (getView() != null) {
            getView().refreshPageBody(pageBody);
          }
        }
      }
      //stick bottom渲染
      List<Component> stickBottom = ((AriseCartPageStructure) structure).getStickBottom();
      // Each stick-bottom component gets a view holder from the engine; a component whose holder
      // or view is null is skipped, and the rest replace the bottom views in order.
      if (stickBottom != null) {
        CartFragmentView view = getView();
        if (view != null) {
          ArrayList<View> bottomViews = new ArrayList<>();
          ViewGroup bottomContainer = view.getBottomContainer();
          for (Component component : stickBottom) {
            AbsLazTradeViewHolder holder = getEngine().createViewHolder(component, bottomContainer);
            if (holder != null) {
              View itemView = holder.obtainView(bottomContainer);
              if (itemView != null) {
                itemView.setTag(component.getTag());
                holder.setData(component);
                bottomViews.add(itemView);
              }
            }
          }
          view.setBottomViews(bottomViews);
        }
      }
      if (getView() != null) {
        getView().updateFloatCoupon(((AriseCartPageStructure) structure).getFloatComponents());
      }
      FloatTipsComponent warningTips = ((AriseCartPageStructure) structure).getWarningTips();
      if (getView() != null && warningTips != null && !warningTips.isInvalid()) {
        CartTracker.trackFloatTipsPrompt(warningTips, getEngine());
        // Both the tips and the toast below are posted 400 ms later on the bottom container, and
        // the tips exposure is tracked right away.
        getView().getBottomContainer().postDelayed(new CartFloatTipsRunnable(this, warningTips), 400);
      }
      LazToastComponent toast = ((AriseCartPageStructure) structure).getToast();
      if (getView() != null && toast != null && !toast.isInvalid()) {
        getView().getBottomContainer().postDelayed(new CartToastRunnable(this, toast), 400);
      }
      CartReusableManager.getInstance().refreshFromPage(getEngine().getContext(), ((AriseCartPageStructure) structure));
      // 如果此时有指定 滚动停靠目标 则 执行
      if (!TextUtils.isEmpty(scrollTargetComponentId)) {
        if (getView() != null) {
          getView().getBottomContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
              getView().scrollToComponentId(scrollTargetComponentId);
              // 清空
              scrollTargetComponentId = null;
            }
          }, 300);
        }
      }

      // A non-empty tab key stores the cache under that key, e.g. "tabA"; otherwise it goes under
      // "main", the only key onInit reads back.
      if (getEngine().getUltronContext() != null && getEngine().getUltronContext().getLinkage() != null
          && !TextUtils.isEmpty(getEngine().getUltronContext().getLinkage().getTabKey())) {
        clientCacheMap.put(getEngine().getUltronContext().getLinkage().getTabKey(), getEngine().getUltronContext().getLinkage().getNativeCache());
      } else if (getEngine().getUltronContext() != null && getEngine().getUltronContext().getLinkage() != null) {
        clientCacheMap.put("main", getEngine().getUltronContext().getLinkage().getNativeCache());
      }

      // Any exception, such as a null page title, is swallowed, and exposure is then not tracked
      // for this render.
      try {
        JSONObject extendInfos = ((AriseCartPageStructure) structure).getPageTitle().getFields().getJSONObject("extendInfos");
        HashMap<String, String> params = new HashMap<>();
        if (getEngine().getUltronContext() != null && getEngine().getUltronContext().getLinkage() != null) {
          params.put("tabKey", getEngine().getUltronContext().getLinkage().getTabKey());
        }
        if (extendInfos != null) {
          params.put("value", extendInfos.getString("dbValue"));
        }
        CartTracker.trackCartPageExposure(getEngine(), params);
      } catch (Exception e) {

      }
    }
  }

  @Override
  public CartFragmentView getView() {
    // Looked up from the engine on every call and may return null, hence the repeated null checks.
    return getEngine().getTradeView(CartFragmentView.class);
  }

  public void setFirstRecallRequest(boolean firstRecallRequest) {
    this.firstRecallRequest = firstRecallRequest;
  }

  public void setPromotionPopup(ShippingH5PagePopupWindow promotionPopup) {
    this.promotionPopup = promotionPopup;
  }

  /**
   * Dismisses only when a popup is set and currently showing.
   */
  public final void hidePromotionPopup() {
    if (isPromotionPopupShowing() && promotionPopup != null) {
      promotionPopup.dismiss();
    }
  }

  /**
   * Builds the top views the same way the stick-bottom views are built and replaces the top
   * container's views; a null list leaves them unchanged.
   */
  private void renderTopComponents(List<Component> topList) {
    if (topList == null) return;
    CartFragmentView view = getView();
    if (getView() != null) {
      ArrayList<View> topViews = new ArrayList<>();
      ViewGroup topContainer = view.getTopContainer();
      for (Component component : topList) {
        AbsLazTradeViewHolder holder = getEngine().createViewHolder(component, topContainer);
        if (holder != null) {
          View itemView = holder.obtainView(topContainer);
          if (itemView != null) {
            itemView.setTag(component.getTag());
            holder.setData(component);
            topViews.add(itemView);
          }
        }
      }
      view.setTopViews(topViews);
    }
  }

  /**
   * 设置 如果能定位到目标组件， 则执行
   */
  public final void requestScrollTo(String targetComponentId) {
    // reachedEnd is reset so the page is not treated as finished; the stored id is applied on the
    // next onFilterChanged.
    reachedEnd = false;
    // 存入
    scrollTargetComponentId = targetComponentId;
  }

  public void setScrollTargetComponentId(String scrollTargetComponentId) {
    this.scrollTargetComponentId = scrollTargetComponentId;
  }

  public final boolean isFirstPage() {
    return firstPage;
  }

  public final boolean isReachedEnd() {
    return reachedEnd;
  }

  public final boolean isLoadingMore() {
    return loadingMore;
  }

  /**
   * False when no popup has been set.
   */
  public final boolean isPromotionPopupShowing() {
    if (promotionPopup != null) {
      return promotionPopup.isShowing();
    }
    return false;
  }
}
