/*
 * Presenter for the search history panel. It loads history from a per-scene HistoryStateStore,
 * pushes that history to both the view and a SearchHistoryAdapter, and saves new entries when
 * searches, hints, recommendations or suggestions are performed. init must run first because it
 * creates the store and the adapter that the other methods use. It also registers a local
 * broadcast receiver for clear-all and item-click actions keyed by the activity's string form.
 * Every save handler only calls onHistoryChanged on the view. The list itself is reloaded by
 * refreshHistory, which runs on init, on clear-all and on some query changes.
 */
package com.zalnotra.android.search.sap.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.colorful.HistoryStateStore;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.history.data.discovery.SearchDiscoverBean;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zalnotra.android.search.sap.searchbar.SearchBarEvent;
import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zalnotra.android.search.track.SearchTrackEvents;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.searchbox.SapModuleStatus;
import com.zalnotra.android.searchbox.SearchBoxSceneBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter extends com.taobao.android.searchbaseframe.widget.a_2<SearchHistoryContract, SearchHistoryWidget> {
  /**
   * Set from outside through setDiscoveryTags and only read back by getDiscovery; null until set.
   */
  private List<SearchHistoryBean> discoveryList;

  /**
   * Created in init from the resolved scene key; every load, save and delete path needs it.
   */
  private HistoryStateStore historyStore;
  private SearchHistoryAdapter adapter;

  /**
   * Kept so destroy can unregister the same instance.
   */
  private BroadcastReceiver historyReceiver;

  /**
   * Tracks the click, then builds a HistoryClicked event with the query taken from searchKey and
   * the type and title taken from the bean, and passes it to the widget. A null bean, for example
   * from a failed parse, is ignored.
   */
  private void onHistoryClicked(int position, SearchHistoryBean bean) {
    if (bean == null) {
      return;
    }

    //埋点
    SearchTrackEvents.trackHistoryClick((LasSapModule) getWidget().getModel(), bean.title, position, false);
    String query = bean.searchKey;

    HistoryEvent.ActiveType from = HistoryEvent.ActiveType.HISTORY;

    HistoryEvent.HistoryClicked event = new HistoryEvent.HistoryClicked(query, position, from);
    event.type = bean.searchType;
    event.title = bean.title;
    getWidget().x(event);
  }

  @Override
  public final void init() {
    // The store key starts as the global scene tag. It falls back to the module's own tag when
    // there is no scene tag, no scene config, or the config sets history to Main. A module tag of
    // "scene" maps to the empty key; for example, a module tag "shop" gives the key "shop".
    String _tag = currentSceneTag();
    String tag = ((LasSapModule) getWidget().getModel()).getTag();
    SearchBoxSceneBean sceneBoxConfig = ConfigCenter.getSceneConfig(_tag);
    //场景化默认是主场景数据
    if (TextUtils.isEmpty(_tag) || sceneBoxConfig == null || sceneBoxConfig.historyStatus == SapModuleStatus.Main.ordinal()) {
      _tag = "scene".equals(tag) ? "" : tag;
    }
    historyStore = new HistoryStateStore(_tag);
    getWidget().m();

    //列表数据适配
    adapter = new SearchHistoryAdapter(getWidget().getActivity(), ListStyle.LIST, getWidget());
    getIView().setAdapter(adapter);

    // The hint is split by turning its separator into | and splitting on a literal |, so a |
    // already in the hint also splits it. With two or more parts, the hint is tracked with the
    // separator replaced by underscores: "shoes,bags" with split "," is tracked as "shoes_bags".
    String doubleHint = ((LasSapModule) getWidget().getModel()).getDoubleHint();
    //组合词/双关词
    if (!TextUtils.isEmpty(doubleHint)) {
      String split = ((LasSapModule) getWidget().getModel()).getDoubleHintSplit();
      String rawDoubleHint = doubleHint.replace(split, "|");
      String[] arr = rawDoubleHint.split("\\|");
      if (arr != null && arr.length >= 2) {
        List<SearchHistoryBean> result = new ArrayList<>();
        for (String title : arr) {
          if (title != null) {
            title = title.trim();
            SearchHistoryBean bean = new SearchHistoryBean(title);
            result.add(bean);
          }
        }

        doubleHint = doubleHint.replace(split, "_");
        SearchTrackEvents.trackDoubleHint((LasSapModule) getWidget().getModel(), doubleHint);
      }
    }

    // Loads the view and adapter and reports exposure once at creation.
    refreshAndReport(true);

    //注册订阅消息：清除历史、点击历史
    getWidget().X(this);
    // Actions are prefixed with the activity's toString, so only broadcasts built for this
    // activity instance match.
    historyReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) return;
        if ((getWidget().getActivity() + "clearAllHistory").equals(intent.getAction())) {
          clearAllHistory();
        } else if ((getWidget().getActivity() + "itemHistory").equals(intent.getAction())) {
          // The data extra must be JSON with an index field. A parse failure leaves data null and
          // drops the broadcast. A missing or non-numeric index makes Integer.parseInt throw.
          String dataStr = intent.getStringExtra("data");
          JSONObject data = null;
          if (!TextUtils.isEmpty(dataStr)) {
            try {
              data = JSON.parseObject(dataStr);
            } catch (Exception e) {
              Logger.e("SearchHistoryPresenter", com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("init ", e));
            }
          }

          if (data != null) {
            int position = Integer.parseInt(data.getString("index"));
            // The same JSON is read again as a SearchHistoryBean, mapping fields by name.
            SearchHistoryBean bean = JSON.parseObject(data.toJSONString(), SearchHistoryBean.class);
            onHistoryClicked(position, bean);
          }
        }

      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction(getWidget().getActivity() + "clearAllHistory");
    filter.addAction(getWidget().getActivity() + "itemHistory");
    LocalBroadcastManager.getInstance(getWidget().getActivity()).registerReceiver(historyReceiver, filter);
  }

  /**
   * Reads the store twice, once as beans and once as the raw stored string. The string's emptiness
   * picks the HistoryStorage flag, with true meaning empty, and the string also feeds the dynamic
   * element. The bean list feeds the view and the adapter and is returned for exposure tracking.
   */
  public final List<SearchHistoryBean> refreshHistory() {
    List<SearchHistoryBean> list = getHistory();
    String history = getHistoryStr();

    if (TextUtils.isEmpty(history)) {
      getWidget().x(new HistoryEvent.HistoryStorage(true));
    } else {
      getWidget().x(new HistoryEvent.HistoryStorage(false));
    }
    getIView().bindHistory(history);
    getIView().setHistory(list);
    getIView().onHistoryChanged();
    adapter.setData(list);
    return list;
  }

  /**
   * shouldReport is true only from init; query changes refresh without reporting.
   */
  private void refreshAndReport(boolean shouldReport) {
    List<SearchHistoryBean> list = refreshHistory();

    if (shouldReport) {
      //历史词曝光
      SearchTrackEvents.trackHistoryExposure((LasSapModule) getWidget().getModel(), joinTitles(list));

      SrpTrackUtils.onHistoryExposed();
    }
  }

  /**
   * Reads the scene tag statically from LasSapModule.
   */
  private String currentSceneTag() {
    LasSapModule model = ((LasSapModule) getWidget().getModel());
    return LasSapModule.getSceneTag();
  }

  /**
   * Appends each title followed by an underscore, so titles a and b give "a_b_". A null or empty
   * list gives "". Each element must be a SearchHistoryBean or the cast throws.
   */
  private static String joinTitles(List list) {
    if (list == null || list.isEmpty()) return "";
    StringBuilder sb = new StringBuilder();
    for (Object item : list) {
      String title = ((SearchHistoryBean) item).title;
      sb.append(title).append("_");
    }
    return sb.toString();
  }



  @Override
  public final void destroy() {
    // Exceptions from either call are swallowed, and one thrown by the first call skips the
    // unregister.
    try {
      getWidget().Z(this);
      LocalBroadcastManager.getInstance(getWidget().getActivity()).unregisterReceiver(historyReceiver);
    } catch (Exception e) {
    }

  }

  public List<SearchHistoryBean> getDiscovery() {
    return discoveryList;
  }

  public List<SearchHistoryBean> getHistory() {
    return historyStore.loadHistory();
  }

  public String getHistoryStr() {
    return historyStore.loadStored();
  }

  /**
   * Saves a bean rebuilt from the event. This handler checks for exactly "", so a null scene tag
   * takes the tagged branch here, unlike the isEmpty checks elsewhere. With no scene, the event's
   * type is kept; otherwise the bean carries the module tag.
   */
  public void onEventMainThread(HistoryEvent.HistoryClicked event) {
    SearchHistoryBean bean;
    if ("".equals(currentSceneTag())) {
      bean = new SearchHistoryBean(event.title);
      bean.searchType = event.type;
    } else {
      bean = new SearchHistoryBean(event.title, ((LasSapModule) getWidget().getModel()).getTag());
    }

    bean.searchKey = event.query;
    bean.title = event.title;
    historyStore.saveHistoryItem(bean);
    getIView().onHistoryChanged();
  }

  /**
   * 点击历史词单个item 清除按钮触发的动作
   * @param event message body
   */
  public void onEventMainThread(HistoryEvent.ItemClearClicked event) {

    // The adapter list, the view and the store all drop the same index in turn, so they must agree
    // on positions. The view then gets a fresh list from the store.
    final int position = event.position;
    adapter.removeAt(position);
    getIView().removeItem(position);
    historyStore.deleteHistoryItem(position);
    List<SearchHistoryBean> newList = getHistory();
    getIView().setHistory(newList);

    //历史词-单个 清除按钮
    String query = joinTitles(getHistory());
    SearchTrackEvents.trackHistoryClick((LasSapModule) getWidget().getModel(), query, position, true);
  }

  /*
  历史词item 点击事件
   */
  public void onEventMainThread(HistoryEvent.ItemClicked event) {
    // Null events or null beans are ignored.
    if (event == null || event.bean == null) return;
    onHistoryClicked(event.position, event.bean);
  }

  /**
   * Saves the query as a plain bean when no scene is active, or tagged with the module tag
   * otherwise. The recommend and search handlers below follow the same pattern.
   */
  public void onEventMainThread(SearchBarEvent.HintPerform event) {

    if (TextUtils.isEmpty(currentSceneTag())) {
      historyStore.saveHistoryItem(new SearchHistoryBean(event.query));
    } else {
      historyStore.saveHistoryItem(new SearchHistoryBean(event.query, ((LasSapModule) getWidget().getModel()).getTag()));
    }

    getIView().onHistoryChanged();
  }

  /**
   * The panel hides only when the query is non-empty and the scene does not set dropdown to Hide.
   * Otherwise it shows and reloads history without tracking exposure. For example, "tv" with no
   * scene config hides the panel, and an empty query shows it.
   */
  public void onEventMainThread(SearchBarEvent.QueryChanged event) {
    SearchBoxSceneBean sceneBoxConfig = ConfigCenter.getSceneConfig(currentSceneTag());
    if (!TextUtils.isEmpty(event.query)
        && (sceneBoxConfig == null || sceneBoxConfig.dropdown != SapModuleStatus.Hide.ordinal())) {
      getIView().hide();
    } else {
      getIView().show();
      refreshAndReport(false);
    }
  }

  public void onEventMainThread(SearchBarEvent.RecommendSearchPerform event) {

    if (TextUtils.isEmpty(currentSceneTag())) {
      historyStore.saveHistoryItem(new SearchHistoryBean(event.query));
    } else {
      historyStore.saveHistoryItem(new SearchHistoryBean(event.query, ((LasSapModule) getWidget().getModel()).getTag()));
    }

    getIView().onHistoryChanged();
  }

  public void onEventMainThread(SearchBarEvent.SearchPerform event) {

    if (TextUtils.isEmpty(currentSceneTag())) {
      historyStore.saveHistoryItem(new SearchHistoryBean(event.query));
    } else {
      historyStore.saveHistoryItem(new SearchHistoryBean(event.query, ((LasSapModule) getWidget().getModel()).getTag()));
    }

    getIView().onHistoryChanged();
  }

  /**
   * The bean is built from titleForHistory, keyed by the URL and typed query; its title is then
   * set to the display title.
   */
  public void onEventMainThread(SuggestionEvent.CategorySuggestionClicked event) {
    SearchHistoryBean bean = new SearchHistoryBean(event.titleForHistory);
    bean.searchKey = event.url;
    bean.searchType = "query";
    bean.title = event.title;
    historyStore.saveHistoryItem(bean);
    getIView().onHistoryChanged();
  }

  /**
   * Stores the display title as the tag value and tracks the click with the trigger query and
   * position.
   */
  public void onEventMainThread(SuggestionEvent.CommonSuggestionClicked event) {
    SearchHistoryBean bean = new SearchHistoryBean(event.query);
    bean.setTagValue(event.title);
    historyStore.saveHistoryItem(bean);
    SearchTrackEvents.trackSuggestClick((LasSapModule) getWidget().getModel(), event.triggerQuery, event.query, event.position, event.hyResultInfo);
    getIView().onHistoryChanged();
  }

  /**
   * Same shape as the category case, but typed route.
   */
  public void onEventMainThread(SuggestionEvent.ShopSuggestionClicked event) {
    SearchHistoryBean bean = new SearchHistoryBean(event.title);
    bean.searchKey = event.url;
    bean.searchType = "route";
    bean.title = event.title;
    historyStore.saveHistoryItem(bean);
    getIView().onHistoryChanged();
  }


  public void setDiscoveryTags(List<SearchHistoryBean> historyList) {
    this.discoveryList = historyList;
  }

  /**
   * The titles are read and tracked before the store is cleared; the view and adapter are then
   * refreshed from the cleared store.
   */
  final void clearAllHistory() {
    String query = joinTitles(getHistory());
    SearchTrackEvents.trackHistoryClean((LasSapModule) getWidget().getModel(), query);
    historyStore.clearStored();
    refreshHistory();
  }

  /**
   * Shape for a JSON object whose result field is a list of discovery items.
   */
  public static class TypeWrapper {
    public List<SearchDiscoverBean.Item> result;
  }
}
