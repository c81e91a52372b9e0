/*
 * Drives the search start page. init builds the fragment pager, search bar, suggestion container
 * and optional choice button, then chooses between the plain layout and the tabbed keep-buying
 * layout. Two flags, hasKeepBuyingData and queryEmpty, are shared by the local broadcast receiver
 * and the event handlers, and together decide which view and which tab strip are visible. Search
 * bar, history and suggestion events close the keyboard and hand the event to SapRouter for
 * navigation. Events and broadcasts only arrive after init subscribes and registers, so by then
 * the router and adapter exist. destroy undoes both registrations.
 */
package com.zalnotra.android.search.sap.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.SapRouter;
import com.zalnotra.android.search.sap.SearchFragmentAdapter;
import com.zalnotra.android.search.sap.choicebutton.ChoiceButtonView;
import com.zalnotra.android.search.sap.datasource.DiscoveryResult;
import com.zalnotra.android.search.sap.datasource.DiscoveryResultEvent;
import com.zalnotra.android.search.sap.history.HistoryEvent;
import com.zalnotra.android.search.sap.history.HistoryRefreshEvent;
import com.zalnotra.android.search.sap.keepbuying.KeepBuyingLoader;
import com.zalnotra.android.search.sap.popular.PopularWidget;
import com.zalnotra.android.search.sap.searchbar.SearchBarEvent;
import com.zalnotra.android.search.sap.suggestion.SearchSuggestionsContainerWidget;
import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zalnotra.android.search.track.SearchTrackEvents;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.searchbox.SapModuleStatus;
import com.zalnotra.android.searchbox.SearchBoxSceneBean;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.HashMap;

public final class LasSapPagePresenter extends BaseWidgetPresenter<PanelConfirmCallback, LasSapPageWidget> implements AbstractMediaNode {
    private SearchFragmentAdapter fragmentAdapter;
    private BroadcastReceiver keepbuyingReceiver;
    private KeepBuyingLoader keepBuyingHelper;
    private SapRouter sapWidgetDispatcher;

    // 是否有keepbuying的数据
    private boolean hasKeepBuyingData = false;
    // query是否为空
    private boolean queryEmpty = true;
    // 跳过下一次的tab change监听 主要场景是getKeepbuyingData广播被接收后获取到tabName再次去更改了tab名字，此时跳过
    private boolean skipNextTabChange = false;

    /**
     * Builds the plain layout. The popular widget is added only outside simple mode, when the
     * launching intent exists, its search_scenario extra is not "category", and popular is
     * enabled. It goes into sap_layout through SplitViewSetter, which places a hidden divider
     * above it. Extra views are also set up only outside simple mode. This runs from init when no
     * keep-buying data is assumed, or later from the receiver when the data turns out to be
     * absent.
     */
    private void setupSapContent() {
        getWidget().setupBaseViews();
        if (!((LasSapModule) getWidget().getModel()).isSimpleMode() && getWidget().getActivity().getIntent() != null
                && !"category".equals(getWidget().getActivity().getIntent().getStringExtra("search_scenario"))
                && ((LasSapModule) getWidget().getModel()).isPopularEnabled()) {
            LasSapPageWidget widget = getWidget();
            ViewGroup sapLayout = (ViewGroup) widget.findView(R.id.sap_layout);
            new PopularWidget(widget.getActivity(), widget, (LasSapModule) widget.getModel(), (ViewGroup) widget.getView(), new SplitViewSetter(sapLayout));
        }
        if (!((LasSapModule) getWidget().getModel()).isSimpleMode()) {
            int sapFlag = SearchConstants.sapFlag;
            getWidget().setupExtraViews();
        }
    }

    @Override
    public void prepare() {}

    @Override
    public void init() {
        // The view must exist before the adapter is attached and before the findView lookups
        // below.
        getWidget().ensureView();
        // This router instance serves every navigate call in the event handlers.
        sapWidgetDispatcher = new SapRouter(getWidget());
        // search fragment init
        fragmentAdapter = new SearchFragmentAdapter(((SearchBaseActivity) getWidget().getActivity()).getSupportFragmentManager(), getWidget().getActivity().getApplicationContext(), getWidget());
        getIView().setAdapter(fragmentAdapter);
        // 上报SearchFragment崩溃排查信息
        catchSearchFragmentError();

        // 初始化keepbuying数据
        if (keepBuyingHelper == null) {
            keepBuyingHelper = new KeepBuyingLoader();
        }
        // Only an sbox source assumes keep-buying data before any answer, which puts the page on
        // the tabbed path. Every other source goes straight to the plain layout.
        if (getWidget().isSboxSource()) {
            hasKeepBuyingData = true;
        }
        // 此时不显示tab，直接在recent页面且有热搜词数据  有kb数据时 此时还未收到请求结果 假定为有kb数据
        if (!hasKeepBuyingData) {
            getIView().setShowStyle(false);
            setupSapContent();
        } else {
            // With data assumed, setupSapContent is deferred. It runs later only if the receiver
            // hears haveValue=false.
            keepBuyingHelper.load(getWidget().getActivity());
        }
        getWidget().initSearchBar();

        LasSapPageWidget widget = getWidget();
        ViewGroup topStyleView = (ViewGroup) widget.findView(R.id.sap_top_style);
        new SearchSuggestionsContainerWidget(widget.getActivity(), widget, (LasSapModule) widget.getModel(), (ViewGroup) widget.getView(), new TopStyleViewSetter(topStyleView));

        // 初始化choice按钮
        LasSapPageWidget sapWidget = getWidget();
        // The model's src and subSrc take priority. Each falls back to the same-named key in the
        // shared biz params JSON only when empty. For example, an empty model src with biz params
        // holding src=x uses x.
        String src = ((LasSapModule) sapWidget.getModel()).getSrc();
        String subSrc = ((LasSapModule) sapWidget.getModel()).getSubSrc();
        LasSapModule model = (LasSapModule) sapWidget.getModel();
        String bizParams = LasSapModule.getBizParams();
        if (TextUtils.isEmpty(src)) {
            src = (String) SafeJsonUtil.getValueFromJson(bizParams, "src");
        }
        if (TextUtils.isEmpty(subSrc)) {
            subSrc = (String) SafeJsonUtil.getValueFromJson(bizParams, "sub_src");
        }
        boolean isInFirstPage = LasSapModule.shouldShowChoiceButton(src, subSrc);
        if (isInFirstPage) {
            ChoiceButtonView choiceButtonView = new ChoiceButtonView(sapWidget.getActivity());
            ((ViewGroup) sapWidget.findView(R.id.sap_choice_button)).addView(choiceButtonView);
        }

        // Registers the onEventMainThread handlers below. destroy unsubscribes them.
        getWidget().subscribeEvent(this);

        if (getIView() != null && getIView().getView() != null) {
            // Tapping the page background dismisses the keyboard.
            getIView().getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                }
            });
        }

        getIView().setOnClickListener(new LasSapPageView.ClickListener() {
            @Override
            public void onClearClick() {
                // Action names in this class are the activity's string form plus a suffix, so only
                // receivers built with the same activity prefix match.
                Intent showIntent = new Intent(getWidget().getActivity() + "clearAllHistory");
                LocalBroadcastManager.getInstance(getWidget().getActivity()).sendBroadcast(showIntent);
            }
        });

        getIView().setOnTabChangeListener(new LasSapPageView.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                LasSapModule model;
                String trackName;
                String trackKey;
                // Position 0 is the recent tab and any other position is the keep-buying tab. The
                // click is tracked before the skip check, so a rename made by the receiver still
                // produces a tab track event.
                if (position == 0) {
                    model = (LasSapModule) getWidget().getModel();
                    trackName = "recent_tab";
                    trackKey = "recenttab";
                } else {
                    model = (LasSapModule) getWidget().getModel();
                    trackName = "keepbuying_tab";
                    trackKey = "keepbuyingtab";
                }
                SearchTrackEvents.trackTabClick(trackName, trackKey);
                // Consumes the single skip set by the receiver. That rename then neither closes
                // the keyboard nor refreshes keep-buying.
                if (skipNextTabChange) {
                    skipNextTabChange = false;
                    return;
                }
                hideSoftKeyboard();
                if (position == 1) {   // keepbuying
                    // Guards against a keep-buying tab change arriving without an adapter.
                    if (fragmentAdapter == null) {
                        return;
                    }
                    fragmentAdapter.refreshKeepbuy();
                }
            }
        });

        keepbuyingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores broadcasts that lack a context, an intent or an action.
                if (context == null || intent == null || intent.getAction() == null) {
                    return;
                }
                if ((getWidget().getActivity() + "getKeepbuyingData").equals(intent.getAction())) {
                    // No data: the flag drops, and the plain content that init deferred is built
                    // now.
                    if (!intent.getBooleanExtra("haveValue", false)) {
                        hasKeepBuyingData = false;
                        // The style is switched to the plain layout. While a query is typed, the
                        // plain view is also hidden until QueryChanged shows it again.
                        getIView().setShowStyle(false);
                        if (!queryEmpty) {
                            getIView().setOldViewVisible(false);
                        }

                        setupSapContent();
                    } else {
                        hasKeepBuyingData = true;
                        JSONObject object = (JSONObject) intent.getSerializableExtra("data");
                        // Tabs appear only while the query is empty. With text typed, QueryChanged
                        // keeps them hidden and shows them once the query clears.
                        if (queryEmpty) {
                            getIView().setShowStyle(true);
                        }
                        // A null payload leaves the flag set and the style switched, but the
                        // adapter is not updated.
                        if (object == null) return;
                        // 修改tab名称 此操作会触发下面的监听器 所以先skip下一次tab监听事件
                        String tabTitle = intent.getStringExtra("titleName");
                        if (!TextUtils.isEmpty(tabTitle)) {
                            getWidget().setTitleName(tabTitle);
                            // The flag must be set before setTabName, because that rename fires
                            // onTabChanged. Setting it afterwards would let that callback run in
                            // full.
                            skipNextTabChange = true;
                            fragmentAdapter.setTabName(tabTitle);
                        }
                        // Hands the keep-buying payload to the adapter, even when no title came
                        // with it.
                        fragmentAdapter.setJsonObject(object);
                    }
                } else if ((getWidget().getActivity() + "gotoKeepbuyingTab").equals(intent.getAction())) {
                    // Index 1 is the keep-buying page, matching the position check in
                    // onTabChanged.
                    getIView().setCurrentItem(1);
                }
            }
        };
        // 设置关注Action
        IntentFilter filter = new IntentFilter();
        // Each action carries the activity prefix, matching the comparisons in onReceive.
        filter.addAction(getWidget().getActivity() + "getKeepbuyingData");
        filter.addAction(getWidget().getActivity() + "gotoKeepbuyingTab");
        filter.addAction(getWidget().getActivity() + "historyEmpty");
        // 注册广播
        LocalBroadcastManager.getInstance(getWidget().getActivity()).registerReceiver(keepbuyingReceiver, filter);

    }

    /**
     * Sends a report tagged with the current biz params each time init runs, before any fragment
     * content is loaded.
     */
    private void catchSearchFragmentError() {
        HashMap map = new HashMap<>();
        map.put("problem", "searchfragment crash");
        LasSapModule model = (LasSapModule) getWidget().getModel();
        map.put("model", LasSapModule.getBizParams());
        SearchLogger.report("LasSapPagePresenter.init", map);
    }

    /**
     * Hides the input method for the activity's decor window. Any exception, such as a null
     * activity or window, is reported and swallowed, so callers never fail here.
     */
    public void hideSoftKeyboard() {
        try {
            Activity activity = getWidget().getActivity();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            MrvLogger.reportTryCatch("search", "LasSapPagePresenter.hideSoftKeyBoard", e.getMessage());
        }
    }


    @Override
    public void destroy() {
        try {
            // Both steps share one try block. An exception from unregistering skips the
            // unsubscription and is only reported.
            LocalBroadcastManager.getInstance(getWidget().getActivity()).unregisterReceiver(keepbuyingReceiver);
            getWidget().unsubscribeEvent(this);
        } catch (Exception e) {
            MrvLogger.reportTryCatch("search", "LasSapPagePresenter.destroy", e.getMessage());
        }
    }

    /**
     * Only a non-null result is tracked. Its contents are not read here.
     */
    public void onEventMainThread(DiscoveryResultEvent event) {
        DiscoveryResult result = event.result;
        if (result != null) {
            SrpTrackUtils.trackDiscoveryResult();
        }
    }

    public void onEventMainThread(HistoryEvent.HistoryClicked event) {
        // An empty query logs a warning and stops before the keyboard is closed or any navigation
        // happens.
        if (TextUtils.isEmpty(event.query)) {
            getCore().log().warn("LasSapPagePresenter", "query is empty, cannot search");
            return;
        }
        hideSoftKeyboard();
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());

        // 记录点击的搜索词
        if ("searchq".equals(event.type)) {
            getWidget().getActivity().getIntent().putExtra("q", event.query);
        }
    }

    public void onEventMainThread(HistoryEvent.HistoryStorage event) {
        // 此时没有keepbuying数据 直接返回即可
        if (!hasKeepBuyingData) return;
        // History presence is passed as the string "true" or "false". Tabs show only when the
        // query is empty and history is not null. For example, an empty query with isNull=false
        // shows tabs, while a typed query hides them either way.
        fragmentAdapter.refreshSearchData(event.isNull ? "false" : "true");
        if (!queryEmpty) {
            getIView().setTabShow(false);
        } else {
            getIView().setTabShow(!event.isNull);
        }

    }

    public void onEventMainThread(HistoryRefreshEvent event) {
        hideSoftKeyboard();
    }

    public void onEventMainThread(SearchBarEvent.HintPerform event) {
        hideSoftKeyboard();
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());
    }

    /**
     * A query also counts as empty when the scene config sets dropdown to the ordinal of Hide, so
     * the start page stays visible while typing in that scene. When empty, the keep-buying layout
     * shows its tabs and new view, otherwise the old view is shown. When text is typed, the same
     * views are hidden.
     */
    public void onEventMainThread(SearchBarEvent.QueryChanged event) {
        LasSapModule module = ((LasSapModule) getWidget().getModel());
        SearchBoxSceneBean bean = ConfigCenter.getSceneBean(LasSapModule.getSceneTag());
        if (TextUtils.isEmpty(event.query) || (bean != null && bean.dropdown == SapModuleStatus.Hide.ordinal())) {
            queryEmpty = true;
            if (hasKeepBuyingData) {
                getIView().setTabShow(true);
                getIView().setNewViewVisible(true);
            } else {
                getIView().setOldViewVisible(true);
            }

        } else {
            queryEmpty = false;
            if (hasKeepBuyingData) {
                getIView().setTabShow(false);
                getIView().setNewViewVisible(false);
            } else {
                getIView().setOldViewVisible(false);
            }
        }
    }

    /**
     * Like the hint and search actions, closes the keyboard first and then lets the router
     * navigate with the current model.
     */
    public void onEventMainThread(SearchBarEvent.RecommendSearchPerform event) {
        hideSoftKeyboard();
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());
    }

    public void onEventMainThread(SearchBarEvent.SearchPerform event) {
        hideSoftKeyboard();
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());
    }

    /**
     * Auction, shop and common clicks need a non-empty url or query, are tracked with their list
     * position, and then navigate.
     */
    public void onEventMainThread(SuggestionEvent.AuctionSuggestionClicked event) {
        if (TextUtils.isEmpty(event.url)) {
            getCore().log().warn("LasSapPagePresenter", "query is empty, cannot search");
            return;
        }
        hideSoftKeyboard();
        SearchTrackEvents.trackSuggestionClick(event.position, (LasSapModule) getWidget().getModel(), event.title);
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());
    }

    /**
     * Category clicks are checked on url and tracked by title. No navigate call follows in this
     * handler.
     */
    public void onEventMainThread(SuggestionEvent.CategorySuggestionClicked event) {
        if (TextUtils.isEmpty(event.url)) {
            getCore().log().warn("LasSapPagePresenter", "query is empty, cannot search");
            return;
        }
        hideSoftKeyboard();
        SearchTrackEvents.trackSuggestionClick(event.position, (LasSapModule) getWidget().getModel(), event.title);
    }

    public void onEventMainThread(SuggestionEvent.CommonSuggestionClicked event) {
        if (TextUtils.isEmpty(event.query)) {
            getCore().log().warn("LasSapPagePresenter", "query is empty, cannot search");
            return;
        }
        hideSoftKeyboard();
        SearchTrackEvents.trackSuggestionClick(event.position, (LasSapModule) getWidget().getModel(), event.query);
        // 记录点击的搜索词
        getWidget().getActivity().getIntent().putExtra("q", event.query);
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());
    }

    public void onEventMainThread(SuggestionEvent.ShopSuggestionClicked event) {
        if (TextUtils.isEmpty(event.url)) {
            getCore().log().warn("LasSapPagePresenter", "query is empty, cannot search");
            return;
        }
        hideSoftKeyboard();
        SearchTrackEvents.trackSuggestionClick(event.position, (LasSapModule) getWidget().getModel(), event.title);
        sapWidgetDispatcher.navigate(event, (LasSapModule) getWidget().getModel());
    }

    /**
     * Subscribed but has an empty body, so suggestion updates cause nothing on the page.
     */
    public void onEventMainThread(SuggestionEvent.SuggestUpdated event) {
    }

    /**
     * Pausing the page always dismisses the keyboard.
     */
    @Override
    public void onPause() {
        hideSoftKeyboard();
    }
}
