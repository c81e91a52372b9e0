/*
 * Loads and renders the mini cart for the engine. onInit assembles the request parameters
 * (bizParams JSON with the current tab tag, cached client data, source traffic, fromPage and
 * bizEntrance) and starts the query. onFilterChanged receives the structured result and fills the
 * header, top, body and stick-bottom areas. It also schedules tips and toasts, updates the
 * pagination flags and caches linkage data. loadNextPage resends the kept parameters with the next
 * page number, and the loading flag stops it from starting while a query is in flight. The public
 * flags are read and reset by the hosting fragment.
 */
package com.alvavia.android.trade.choice;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

@SuppressWarnings("rawtypes")
public class MiniCartPresenter extends TradeAbsSilkRoadPresenter {

  /**
   * Static, so cached linkage data outlives the presenter and is shared by every instance in the
   * process. Entries are keyed by linkage tab key, or by "main" when that key is empty, and onInit
   * sends only the "main" entry.
   */
  private static final HashMap nativeCacheByTab = new HashMap();

  private QueryMiniCartContract queryContract;

  /**
   * Parameters of the last query, reused by loadNextPage. After onInit this is the same bundle
   * object as the args passed in.
   */
  private Bundle requestParams;

  public boolean isPullRefresh = false;
  /**
   * Both load flags are cleared by the fragment before it recreates the engine.
   */
  public boolean currentHadLoadEnd;
  public boolean currentLoadSuccess;

  /**
   * Read by the fragment to repeat render tracking on resume.
   */
  public boolean isLoadSuccess;

  /**
   * Set by the fragment's close and cleared by onPause and onResume; while true, the next resume
   * skips the login check and reload.
   */
  public boolean skipResume = false;

  public boolean isAttachedTab = false;

  public String stickTopTag;

  public boolean inited = false;
  public boolean hadOnceResume = false;
  public boolean isFirstResume = true;

  /**
   * Built by the fragment from the launch arguments: a bizParams JSON string plus each of its keys
   * as a string. onInit reads fromPage, type and bizEntrance from it.
   */
  public Bundle bizParams;

  public boolean hasMoreRecommend = true;

  public boolean isFirstLoad = true;

  private boolean firstPage = true;
  private boolean lastPage = false;
  /**
   * True from the start of a query until onFilterChanged runs; loadNextPage returns without
   * querying while it is set.
   */
  private boolean loading = false;

  public JSONObject rtbEventArgs;

  @Override
  public final void onInit(Bundle args) {
    firstPage = true;
    lastPage = false;
    isFirstLoad = true;
    String cartTag = "default";
    // The title view's tag, if present, becomes currentBuCode; otherwise the value is "default".
    View inertiaTitleView = getView().getTitleView();
    if (inertiaTitleView != null) {
      Object tag = inertiaTitleView.getTag();
      if (tag != null) {
        cartTag = String.valueOf(tag);
      }
    }
    if (args == null) {
      args = new Bundle();
    }
    // An existing bizParams string gets currentBuCode and firstAddItems added. If the string
    // cannot be parsed, it is left as it was.
    if (!TextUtils.isEmpty(args.getString("bizParams"))) {
      String bizParamsString = args.getString("bizParams");
      try {
        com.alibaba.fastjson.JSONObject bizParams = JSON.parseObject(bizParamsString);
        bizParams.put("currentBuCode", cartTag);
        bizParams.put("firstAddItems", RomFeatures.getFirstAddItems());
        args.putString("bizParams", bizParams.toJSONString());
      } catch (Exception e) {
      }
    } else {
      JSONObject bizParams = k_2.a("currentBuCode", cartTag);
      bizParams.put("firstAddItems", RomFeatures.getFirstAddItems());
      args.putString("bizParams", bizParams.toJSONString());
    }
    // 带上后端的缓存
    if (!TextUtils.isEmpty((String) nativeCacheByTab.get("main"))) {
      args.putString("clientCache", (String) nativeCacheByTab.get("main"));
    }
    // requestParams and args are one bundle, so later puts through either name land in the
    // request.
    this.requestParams = args;
    if (getEngine().getContext() instanceof Activity) {
      requestParams.putString("sourceTraffic", UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getEngine().getContext()));
    }

    // This reads the fragment-built Bundle field, not the JSON above. A missing fromPage becomes
    // "detail" for type pdp and "landingPage" otherwise.
    String fromPage = bizParams.getString("fromPage");
    if (TextUtils.isEmpty(fromPage)) {
      if (TextUtils.equals(bizParams.getString("type"), "pdp")) {
        fromPage = "detail";
      } else {
        fromPage = "landingPage";
      }
    }
    args.putString("fromPage", fromPage);
    a_2.e("ShoppingCartEngine", "startEngine");
    loading = true;
    // bizEntrance defaults to "choice". It is stashed in the engine next to the isChoice marker
    // and also sent with the request.
    String bizEntrance = bizParams.getString("bizEntrance");
    if (TextUtils.isEmpty(bizEntrance)) {
      bizEntrance = "choice";
    }
    getEngine().stashObject("true", "isChoice");
    getEngine().stashObject(bizEntrance, "bizEntrance");
    requestParams.putString("bizEntrance", bizEntrance);
    // The contract is created once and reused; its loading indicator is reset on each call, so a
    // pull-to-refresh shows none.
    if (queryContract == null) {
      queryContract = new QueryMiniCartContract(getEngine(), !isPullRefresh);
    }
    queryContract.setShowLoading(!isPullRefresh);
    queryContract.queryMiniCart(requestParams);
  }

  @Override
  public final void onFilterChanged(FilterResult result) {
    loading = false;
    // Any other result type is ignored; loading has already been cleared for it.
    if (result != null && result instanceof AriseCartPageStructure) {
      AriseCartPageStructure structure = (AriseCartPageStructure) result;
      if (getView() != null) {
        getView().refreshPageHeader(structure.getPageTitle());
      }
      // An empty cart counts as a single page: both flags are set, and the body goes to
      // onComponentsLoaded instead of refreshPageBody.
      if (structure.isEmpty()) {
        renderPageTop(structure.getPageTop());
        List<Component> body = structure.getPageBody();
        lastPage = true;
        firstPage = true;
        if (body != null && getView() != null) {
          getView().onComponentsLoaded(body);
        }
      } else {
        MiniCartView view = getView();
        if (view != null) {
          view.setBatchManagement(structure.getBatchManagement());
        }
        renderPageTop(structure.getPageTop());
        List<Component> body = structure.getPageBody();
        if (body != null) {
          LifecycleModule lifecycle = getEngine().getUltronContext().getLifecycle();
          if (lifecycle != null) {
            // Pagination comes from the lifecycle: page 2 of 3 leaves lastPage false, and page 3
            // of 3 sets it. Without lifecycle data the result is treated as one page, and a null
            // body leaves both flags unchanged.
            lastPage = lifecycle.getPageNum() >= lifecycle.getTotalPage();
            firstPage = lifecycle.isFirstPage();
          } else {
            lastPage = true;
            firstPage = true;
          }
          if (getView() != null) {
            getView().refreshPageBody(body);
          }
        }
      }
      // Stick-bottom components without a view holder or view are skipped, and each built view
      // keeps its component's tag.
      List<Component> stickBottom = structure.getStickBottom();
      if (stickBottom != null) {
        MiniCartView view = getView();
        if (view != null) {
          List<View> views = new ArrayList<>();
          ViewGroup stickBottomContainer = view.getStickBottomContainer();
          for (Component component : stickBottom) {
            AbsLazTradeViewHolder vh = getEngine().createViewHolder(component, stickBottomContainer);
            if (vh == null) continue;
            View v = vh.obtainView(stickBottomContainer);
            if (v == null) continue;
            v.setTag(component.getTag());
            vh.setData(component);
            views.add(v);
          }
          view.setStickBottomViews(views);
        }
      }

      // Valid tips are tracked at once but shown 400 ms later through the stick-bottom container's
      // message queue, as the toast below is.
      FloatTipsComponent warningTips = structure.getWarningTips();
      if (warningTips != null && getView() != null) {
        if (!warningTips.isInvalid()) {
          CartTracker.trackFloatTipsPrompt(warningTips, getEngine());
          getView().getStickBottomContainer().postDelayed(
              new ShowFloatTipsTask(this, warningTips), 400);
        }
      }

      LazToastComponent toast = structure.getToast();
      if (toast != null && getView() != null) {
        if (!toast.isInvalid()) {
          getView().getStickBottomContainer().postDelayed(
              new ShowToastTask(this, toast), 400);
        }
      }

      // A pending scroll target is scrolled to after 300 ms and then cleared, so it applies once.
      if (!TextUtils.isEmpty(pendingScrollTarget) && getView() != null) {
        getView().getStickBottomContainer().postDelayed(new Runnable() {
          @Override
          public void run() {
            getView().scrollToItem(pendingScrollTarget);
            pendingScrollTarget = null;
          }
        }, 300);
      }

      // 联动下获取缓存
      if (getEngine().getUltronContext() != null
              && getEngine().getUltronContext().getLinkage() != null
              && !TextUtils.isEmpty(getEngine().getUltronContext().getLinkage().getTabKey())) {
        // The native cache is stored under the linkage tab key, or under "main" when that key is
        // empty. Without linkage nothing is stored.
        nativeCacheByTab.put(getEngine().getUltronContext().getLinkage().getTabKey(),
                getEngine().getUltronContext().getLinkage().getNativeCache());
      } else if (getEngine().getUltronContext() != null
              && getEngine().getUltronContext().getLinkage() != null) {
        nativeCacheByTab.put("main", getEngine().getUltronContext().getLinkage().getNativeCache());
      }
      // Any failure here, such as a result without page title fields, skips only the exposure
      // tracking.
      try {
        JSONObject extendInfos = ((AriseCartPageStructure) result).getPageTitle().getFields().getJSONObject("extendInfos");
        HashMap<String, String> args = new HashMap<>();
        if (getEngine().getUltronContext() != null && getEngine().getUltronContext().getLinkage() != null) {
          args.put("tabKey", getEngine().getUltronContext().getLinkage().getTabKey());
        }
        if (extendInfos != null) {
          args.put("value", extendInfos.getString("dbValue"));
        }
        CartTracker.trackCartPageExposure(getEngine(), args);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Relies on onInit having created queryContract.
   */
  public final void loadNextPage() {
    if (loading) {
      return;
    }
    if (requestParams == null) {
      requestParams = new Bundle();
    }
    UltronContext ultronContext = getEngine().getUltronContext();
    JSONObject pagination = null;
    if (ultronContext.isSupportPagination()) {
      pagination = new JSONObject();
      JSONObject jsonData = ultronContext.getLinkage().getPaginationLinkageData();
      // The lifecycle JSON is copied through a serialize-and-parse round trip, so raising the page
      // number changes only the request copy. For example, pageNum 1 sends 2.
      LifecycleModule lifecycleModule = new LifecycleModule(ultronContext.getLifecycle().getJsonData() == null ? null : JSON.parseObject(ultronContext.getLifecycle().getJsonData().toJSONString()));
      lifecycleModule.updatePageNum(lifecycleModule.getPageNum() + 1);
      pagination.put("linkage", jsonData);
      pagination.put("lifecycle", lifecycleModule.getJsonData());
    }
    if (pagination != null) {
      requestParams.putString("pagination", pagination.toJSONString());
    }
    // The client cache is sent only with the first request.
    requestParams.remove("clientCache");
    loading = true;
    queryContract.setShowLoading(true);
    queryContract.queryMiniCart(requestParams);
  }

  // 渲染页面顶部组件
  private void renderPageTop(List<Component> pageTops) {
    // A null top list leaves the current top views untouched. Components without a holder or view
    // are left out of the new list.
    if (pageTops == null) return;
    MiniCartView view = getView();

    if (getView() != null) {
      List<View> topViews = new ArrayList<>();
      ViewGroup pageTopContainer = view.getTopContainer();
      for (Component header : pageTops) {
        AbsLazTradeViewHolder vh = getEngine().createViewHolder(header, pageTopContainer);
        if (vh == null) continue;
        View v = vh.obtainView(pageTopContainer);
        if (v == null) continue;
        v.setTag(header.getTag());
        vh.setData(header);
        topViews.add(v);
      }
      view.setTopViews(topViews);
    }
  }

  @Override
  public final MiniCartView getView() {
    // Looked up from the engine on each call and may be null, hence the null checks around view
    // use.
    return getEngine().getView(MiniCartView.class);
  }
  /**
   * Both flags reflect the most recent onInit or onFilterChanged.
   */
  public final boolean isFirstPage() {
    return firstPage;
  }

  public final boolean isLastPage() {
    return lastPage;
  }

  private String pendingScrollTarget = null;


}
