/*
 * Turns a click or search event from the search activation page into navigation. navigate first
 * debounces calls and picks the in-shop or general result route. It then copies chosen
 * launch-intent extras and page-model fields into a static Uri builder, and adds the event's own
 * query, tracking and biz parameters. Keyword-style events first try a scene-page redirect, then
 * tryPrefetchSearch, which registers a result datasource and launches the general route itself;
 * otherwise a Dragon built from the URL is started. Once past the debounce, every call may finish
 * the current activity and always suppresses its transition, while the store-search config value
 * changes the route, tracking keys and params cleanup.
 */
package com.zalnotra.android.search.sap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.base.SessionIdManager;
import com.zalnotra.android.search.sap.history.HistoryEvent;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.sap.searchbar.ILasSapSearchBarPresenter;
import com.zalnotra.android.search.sap.searchbar.LasSapSearchBarWidget;
import com.zalnotra.android.search.sap.searchbar.SearchBarEvent;
import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.searchbox.SearchBoxSceneBean;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.catalog.SearchGlobal;
import com.zalnotra.nav.Dragon;
import com.taobao.android.searchbaseframe.widget.BaseWidget;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SapRouter {

    private final Activity activity;
    private final BaseWidget widget;
    /**
     * Wall-clock time of the last accepted navigate call; it starts at zero, so the first call
     * always passes the 800 ms debounce.
     */
    private long lastNavTime;
    /**
     * 生成跳转 url 的 builder，各事件的参数都添加到其中
     */
    private static Uri.Builder routeBuilder;
    
    /**
     * The activity is read once from the widget here and is then used for intent extras, launching
     * and finishing in every later call.
     */
    public SapRouter(BaseWidget widget) {
        this.widget = widget;
        this.activity = widget.getActivity();
    }
    
    /**
     * Builds the sugg tracking value from the search bar's current text, URL-encoded as UTF-8,
     * then an underscore and the clicked position: text "red shoe" at position 3 yields
     * "red+shoe_3". Without a search bar widget the text stays empty, giving "_3".
     */
    public final String buildSuggestionKey(int position) {
        String q = "";
        LasSapSearchBarWidget searchBarWidget = widget.getRoot().s(LasSapSearchBarWidget.class);
        if (searchBarWidget != null) {
            q = ((ILasSapSearchBarPresenter) searchBarWidget.getPresenter()).getText();
        }
        try {
            q = URLEncoder.encode( q, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Encoding failure is only logged, so the raw, unencoded text ends up in the key.
            CompatLogger.logException("search", "SapRouter.createSugg", e);
        }
        return q + "_" + position;
    }

    public final void navigate(Object data, LasSapModule sapModule) {
        final long current = System.currentTimeMillis();
        // Drops calls within 800 ms of the last accepted one. After an accepted call at t=1000, a
        // call at 1500 (500 ms later) returns here, while one at 1900 (900 ms later) proceeds.
        // Rejected calls leave lastNavTime unchanged, so they never extend the window.
        if (current - lastNavTime < 800) {
            return;
        }
        lastNavTime = System.currentTimeMillis();

        Dragon dragon = null;
        // In-shop searches use the shop result route only while the store-search setting is empty.
        // With that setting present they go to the general route. Only the general route passes
        // tryPrefetchSearch's check, because "shop_searchresult" does not contain the general
        // route string.
        Uri uri = sapModule.isInShopSearch() && TextUtils.isEmpty(getStoreSearchSetting()) ?
            Uri.parse("app://native.m.shop.example/shop_searchresult") : Uri.parse("app://native.m.shop.example/searchresult");
        // The builder is reassigned on each navigate call, so every branch below appends to a
        // fresh builder for this route.
        routeBuilder = uri.buildUpon();

        //合并 SRP 启动 intent 和 SAP 分区的参数
        if (activity.getIntent().getExtras() != null) {
            // Only keys present in the launching intent are copied. A copied "from" also stops
            // appendTrackParams from adding a second "from" outside shop search.
            if (activity.getIntent().getExtras().containsKey("navTitle")) {
                routeBuilder.appendQueryParameter("navTitle", activity.getIntent().getExtras().getString("navTitle"));
            }
            if (activity.getIntent().getExtras().containsKey("categoryAsc")) {
                routeBuilder.appendQueryParameter("categoryAsc", activity.getIntent().getExtras().getString("categoryAsc"));
            }
            if (activity.getIntent().getExtras().containsKey("url_key")) {
                routeBuilder.appendQueryParameter("url_key", activity.getIntent().getExtras().getString("url_key"));
            }
            if (activity.getIntent().getExtras().containsKey("baseUrlKey")) {
                routeBuilder.appendQueryParameter("baseUrlKey", activity.getIntent().getExtras().getString("baseUrlKey"));
            }
            if (activity.getIntent().getExtras().containsKey("from")) {
                routeBuilder.appendQueryParameter("from", activity.getIntent().getExtras().getString("from"));
            }
        }

        // These fields come from the widget's own model, not from the sapModule argument. Each is
        // added only when the widget is the page widget and the value is non-empty.
        if (widget instanceof LasSapPageWidget && widget.getModel() instanceof LasSapModule) {
            LasSapModule module = (LasSapModule) widget.getModel();

            if (!TextUtils.isEmpty(module.getPoolId())) {
                routeBuilder.appendQueryParameter("poolid", module.getPoolId());
            }

            if (!TextUtils.isEmpty(module.getSearchScenario())) {
                routeBuilder.appendQueryParameter("search_scenario", module.getSearchScenario());
            }

            if (!TextUtils.isEmpty(module.getSubScenario())) {
                routeBuilder.appendQueryParameter("subScenario", module.getSubScenario());
            }

            if (!TextUtils.isEmpty(module.getSrc())) {
                routeBuilder.appendQueryParameter("src", module.getSrc());
            }

            if (!TextUtils.isEmpty(module.getSubSrc())) {
                routeBuilder.appendQueryParameter("sub_src", module.getSubSrc());
            }
        }
        
        // 中断时跳过跳转，但仍处理 needFinish 与转场动画
        dispatch: {
            // Each branch does one of three things: fills the builder and leaves dragon set, hands
            // off to tryPrefetchSearch, or launches a page itself and breaks out. In the last two
            // cases the shared start below does not run a second time.
            if (data instanceof SuggestionEvent.CommonSuggestionClicked) {
                SuggestionEvent.CommonSuggestionClicked event = (SuggestionEvent.CommonSuggestionClicked) data;
                routeBuilder.appendQueryParameter("q", event.query);
                this.appendTrackParams(sapModule, routeBuilder, "suggest_normal", null, buildSuggestionKey(event.position));
                // The src given to appendBizParams falls back to "sap_sug" only when no scene tag
                // is set.
                this.appendBizParams(routeBuilder, sapModule, !TextUtils.isEmpty(LasSapModule.getSceneTag()) ? LasSapModule.getSceneTag() : "sap_sug");
                routeBuilder.appendQueryParameter("clickTrackInfo", event.clickTrackInfo);
                // When tryPrefetchSearch returns false, as it does for the shop route, the built
                // URL is launched through Dragon below instead.
                if (!tryPrefetchSearch(sapModule, routeBuilder.build().toString())) {
                    dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
                }
            } else if (data instanceof SuggestionEvent.ShopSuggestionClicked) {
                SuggestionEvent.ShopSuggestionClicked event = (SuggestionEvent.ShopSuggestionClicked) data;
                // Shop suggestions ignore the builder and all parameters collected so far; an
                // empty url launches nothing.
                if (TextUtils.isEmpty(event.url)) {
                    break dispatch;
                }

                String url = event.url;
                String targetUrl = (url.startsWith("/") ? "http://www.store.example" : "http://www.store.example/")
                        + url;
                dragon = Dragon.fromUrl(activity, targetUrl);
            } else if (data instanceof SuggestionEvent.AuctionSuggestionClicked) {
                SuggestionEvent.AuctionSuggestionClicked event = (SuggestionEvent.AuctionSuggestionClicked) data;
                // Auction and category suggestions always launch directly, without
                // tryPrefetchSearch or appendBizParams, adding the raw biz params string when it
                // is present.
                routeBuilder.appendQueryParameter("url_key", event.url);
                this.appendTrackParams(sapModule, routeBuilder, "suggest_auction", null, buildSuggestionKey(event.position));
                if (!TextUtils.isEmpty(LasSapModule.getBizParams())) {
                    routeBuilder.appendQueryParameter("params", LasSapModule.getBizParams());
                }
                routeBuilder.appendQueryParameter("clickTrackInfo", event.clickTrackInfo);
                dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
            } else if (data instanceof SuggestionEvent.CategorySuggestionClicked) {
                SuggestionEvent.CategorySuggestionClicked event = (SuggestionEvent.CategorySuggestionClicked) data;
                routeBuilder.appendQueryParameter("url_key", event.url);
                this.appendTrackParams(sapModule, routeBuilder, "suggest_category", null, buildSuggestionKey(event.position));
                if (!TextUtils.isEmpty(LasSapModule.getBizParams())) {
                    routeBuilder.appendQueryParameter("params", LasSapModule.getBizParams());
                }
                routeBuilder.appendQueryParameter("clickTrackInfo", event.clickTrackInfo);
                dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
            } else if (data instanceof HistoryEvent.HistoryClicked) {
                HistoryEvent.HistoryClicked event = (HistoryEvent.HistoryClicked) data;
                // The entry type decides how the stored query is used: as keyword q, as url_key,
                // as a direct link, or as a scene query that may redirect. Other types add no
                // query parameter but still get tracking and biz params.
                if ("searchq".equals(event.type) ||
                        "shop".equals(event.type)) {
                    routeBuilder.appendQueryParameter("q", event.query);
                } else if ("query".equals(event.type)) {
                    routeBuilder.appendQueryParameter("url_key", event.query);
                } else if ("route".equals(event.type)) {
                    if (TextUtils.isEmpty(event.query)) {
                        break dispatch;
                    }

                    String url = event.query;
                    String targetUrl = (url.startsWith("/") ? "http://www.store.example" : "http://www.store.example/")
                            + url;
                    dragon = Dragon.fromUrl(activity, targetUrl);
                    // The link is started here and the block is left, so the shared start below is
                    // skipped and no tracking is appended.
                    dragon.start();
                    break dispatch;
                } else if ("scene".equals(event.type)) {
                    if (interruptByScenePage(event.query)) {
                        break dispatch;
                    }
                }
                // Tracking uses the history source's track name, plus the clicked position for the
                // sugg value.
                this.appendTrackParams(sapModule, routeBuilder, event.from.getTrackName(), null, buildSuggestionKey(event.position));
                this.appendBizParams(routeBuilder, sapModule, LasSapModule.getSceneTag());
                // Only discovery clicks carry extra click tracking info.
                if (event instanceof HistoryEvent.DiscoveryClicked) {
                    routeBuilder.appendQueryParameter("clickTrackInfo", ((HistoryEvent.DiscoveryClicked) event).trackInfo);
                }
                if (!tryPrefetchSearch(sapModule, routeBuilder.build().toString())) {
                    dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
                }
            } else if (data instanceof SearchBarEvent.SearchPerform) {
                SearchBarEvent.SearchPerform event = (SearchBarEvent.SearchPerform) data;
                // A configured scene page takes over the search, and the result route is not
                // opened.
                if (interruptByScenePage(event.query)) {
                    break dispatch;
                }
                routeBuilder.appendQueryParameter("q", event.query);
                // The MCP src is added only for a page widget whose model reports isFromMcp.
                if (widget instanceof LasSapPageWidget && widget.getModel() instanceof LasSapModule && ((LasSapModule) widget.getModel()).isFromMcp()) {
                    routeBuilder.appendQueryParameter("src", "MCP");
                }
                // The subSrc "search_" plus the query becomes inshopfrom for in-shop searches; a
                // null query gives just "search_".
                this.appendTrackParams(sapModule, routeBuilder, "input", "search_" + (event.query != null ? event.query : ""), null);
                this.appendBizParams(routeBuilder, sapModule, !TextUtils.isEmpty(LasSapModule.getSceneTag()) ? LasSapModule.getSceneTag() : "sap_input");
                if (!TextUtils.isEmpty(LasSapModule.getBizParams())) {
                    routeBuilder.appendQueryParameter("params", LasSapModule.getBizParams());
                }
                if (!tryPrefetchSearch(sapModule, routeBuilder.build().toString())) {
                    dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
                }
            } else if (data instanceof SearchBarEvent.HintPerform) {
                SearchBarEvent.HintPerform event = (SearchBarEvent.HintPerform) data;
                if (interruptByScenePage(event.query)) {
                    break dispatch;
                }
                routeBuilder.appendQueryParameter("q", event.query);
                // Hint searches carry the event's own src in addition to the one appendBizParams
                // appends.
                routeBuilder.appendQueryParameter("src", event.src);
                this.appendTrackParams(sapModule, routeBuilder, "hint", "search_" + (event.query != null ? event.query : ""), null);
                this.appendBizParams(routeBuilder, sapModule, LasSapModule.getSceneTag());
                if (!TextUtils.isEmpty(LasSapModule.getBizParams())) {
                    routeBuilder.appendQueryParameter("params", LasSapModule.getBizParams());
                }
                if (!tryPrefetchSearch(sapModule, routeBuilder.build().toString())) {
                    dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
                }
            } else if (data instanceof SearchBarEvent.RecommendSearchPerform) {
                SearchBarEvent.RecommendSearchPerform event = (SearchBarEvent.RecommendSearchPerform) data;
                if (interruptByScenePage(event.query)) {
                    break dispatch;
                }
                routeBuilder.appendQueryParameter("q", event.query);
                // Recommended searches skip appendBizParams, so no src is added here and params
                // holds only the raw biz string.
                this.appendTrackParams(sapModule, routeBuilder, "recommend", "recommend", null);
                if (!TextUtils.isEmpty(LasSapModule.getBizParams())) {
                    routeBuilder.appendQueryParameter("params", LasSapModule.getBizParams());
                }
                routeBuilder.appendQueryParameter("clickTrackInfo", event.trackInfo);
                if (!tryPrefetchSearch(sapModule, routeBuilder.build().toString())) {
                    dragon = Dragon.fromUrl(activity, routeBuilder.build().toString());
                }
            } else {
                // Unknown event types launch nothing; only the finish and transition steps after
                // the block run.
                com.ali.ha.fulltrace.d_2.a.l().a("com.zalnotra.android.search.sap.c", "No such event" + data.getClass());
            }

            if (dragon != null) {
                // With needFinish set in the launching intent, the new page starts with
                // FLAG_ACTIVITY_CLEAR_TOP and this activity is finished below.
                if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getBoolean("needFinish", false)) {
                    dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                dragon.start();
            }
        }
        
        if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getBoolean("needFinish", false)) {
            activity.finish();
        }
        // Passing 0 for both animations turns off the transition. This also runs for interrupted
        // and unknown events.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Outside shop search, "from" is added only if the launching intent supplied none, and sugg
     * only when given. In shop search with the store-search setting empty, inshopfrom gets subSrc
     * if set, otherwise from; a typed search for "shoes" gives inshopfrom=search_shoes. The tab is
     * appended when set, and from is always recorded on the module.
     */
    private void appendTrackParams(LasSapModule sapModule, Uri.Builder routeBuilder, @NonNull String from, String subSrc, @Nullable String sugg) {
        if (sapModule.isInShopSearch()) {
            if (!TextUtils.isEmpty(from) && TextUtils.isEmpty(getStoreSearchSetting())) {
                routeBuilder.appendQueryParameter("inshopfrom", subSrc != null ? subSrc : from);
            }
        } else {
            if (activity.getIntent().getExtras() == null || !activity.getIntent().getExtras().containsKey("from")) {
                routeBuilder.appendQueryParameter("from", from);
            }
            if (sugg != null) {
                routeBuilder.appendQueryParameter("sugg", sugg);
            }
        }
        if (!TextUtils.isEmpty(sapModule.getTab())) {
            routeBuilder.appendQueryParameter("tab", sapModule.getTab());
        }
        sapModule.setCurFrom(from);
    }

    /**
     * Always appends src. When the static biz params string parses as a JSON object, src is also
     * written into it, the JSON is stored back on the module, and a copy is appended as params.
     * Empty or unparsable biz params add no params parameter; a parse failure is logged.
     */
    private void appendBizParams(Uri.Builder routeBuilder, LasSapModule sapModule, String src) {
        JSONObject params = null;
        String bizParams = LasSapModule.getBizParams();

        if (!TextUtils.isEmpty(bizParams)) {
            try {
                params = JSON.parseObject(bizParams);
            } catch (Exception e) {
                CompatLogger.logError("search", "SapRouter.changeKeywordSrc", e.getMessage());
            }
        }
        routeBuilder.appendQueryParameter("src", src);
        
        if (params != null) {
            params.put("src", src);
            sapModule.setBizParams(params.toJSONString());
            // Store-search cleanup and the sbutton mark apply only to the clone, so the JSON saved
            // on the module just above stays unchanged.
            JSONObject paramsClone = (JSONObject) params.clone();

            if (!TextUtils.isEmpty(getStoreSearchSetting())) {
                // With store search on, spm-url is renamed to spm and the shop-specific keys are
                // removed from the copy.
                paramsClone.put("spm", paramsClone.getString("spm-url"));
                paramsClone.remove("fromshop");
                paramsClone.remove("shopId");
                paramsClone.remove("url_key");
                paramsClone.remove("spm-url");
            }
            // sub_src is overwritten with "sbutton" when shouldMarkSearchButton accepts the
            // current src and sub_src pair.
            if (LasSapModule.shouldMarkSearchButton(paramsClone.getString("src"), paramsClone.getString("sub_src"))) {
                paramsClone.put("sub_src", "sbutton");
            }
            routeBuilder.appendQueryParameter("params", paramsClone.toJSONString());
        }
    }

    /**
     * Returns true after launching the scene page configured for the current scene tag, with the
     * URL-encoded query as q. Returns false when there is no scene bean or link, when the link
     * JSON lacks the key named by SearchConfig.getLinkKey(), or when the encoded query is empty.
     */
    private boolean interruptByScenePage(String query) {
        SearchBoxSceneBean searchBoxSceneBean = ConfigCenter.getSceneBean(LasSapModule.getSceneTag());
        if (searchBoxSceneBean != null && !TextUtils.isEmpty(searchBoxSceneBean.link)) {
            JSONObject linkJson = null;
            String q = null;
            try {
                q = URLEncoder.encode(query, "utf-8");
                linkJson = JSON.parseObject(searchBoxSceneBean.link);
            } catch (Throwable e) {
                // The link is parsed only after the query is encoded, so any failure, including a
                // null query, leaves linkJson null and the method returns false.
                CompatLogger.logException("search", "SapRouter.interruptByScenePage", e);
            }
            if (linkJson != null) {
                String dragonUrl = linkJson.getString(SearchConfig.getLinkKey());
                if (!TextUtils.isEmpty(dragonUrl) && !TextUtils.isEmpty(q)) {
                    Dragon dragon = Dragon.fromUrl(activity, dragonUrl);
                    dragon.appendQueryParameter("q", q);
                    dragon.start();
                    return  true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the string under "storeSearchSearchInMirava" from the mutable config data that
     * SearchGlobal supplies for this activity. A non-empty value sends shop search to the general
     * route and changes the tracking and params handling.
     */
    private String getStoreSearchSetting() {
        JSONObject json = SearchGlobal.getInstance().getOrCreateDinamic(activity).getConfig().getMutableData();
        return SafeJsonUtil.getValue(json, String.class, "storeSearchSearchInMirava");
    }
    
    /**
     * Accepts only URLs for the general result route and returns false for anything else, so the
     * caller launches normally. For an accepted URL it builds a fresh datasource from the URL,
     * registers it as both the scope and the tab datasource, starts the prefetch and launches the
     * page itself, then returns true.
     */
    private boolean tryPrefetchSearch(LasSapModule module,
                                      String url) {

        a_2.c("SearchAb", "ahead load switch: " + ConfigCenter.isAheadLoadEnabled());
        if (TextUtils.isEmpty(url) || !url.contains("app://native.m.shop.example/searchresult")) {
            return false;
        }
        // A missing search_scenario is inferred in this order: url_key without a pool id gives
        // category, a pool id without url_key gives poolid, then ppath gives brand, then q gives
        // keyword, otherwise others. A URL whose only such key is q=shoes gets
        // "&search_scenario=keyword". A URL with both url_key and poolid falls through to the
        // later checks.
        if (!hasQueryParam(url, "search_scenario")) {
            boolean hasQ = hasQueryParam(url, "q");
            boolean hasUrlKey = hasQueryParam(url, "url_key");
            boolean hasPoolId = hasQueryParam(url, "poolid") || hasQueryParam(url, "poolId");
            boolean hasPPath = hasQueryParam(url, "ppath");
            if (hasUrlKey && !hasPoolId) {
                url = url + "&search_scenario=category";
            } else if (!hasUrlKey && hasPoolId) {
                url = url + "&search_scenario=poolid";
            } else if (hasPPath) {
                url = url + "&search_scenario=brand";
            } else if (hasQ) {
                url = url + "&search_scenario=keyword";
            } else {
                url = url + "&search_scenario=others";
            }
        }

        LasDatasource dataSource0 = LasSrpCacheManager.getInstance().getScopeDs();
        LasDatasource dataSource;
        LasDatasource tabDatasource = LasSrpCacheManager.getInstance().getTabDs(module.getTab());
        boolean needFinish = activity.getIntent().getBooleanExtra("needFinish", false);

        // Each call creates a new session and datasource named "prefetch_" plus the current time.
        String prefetchId = "prefetch_" + System.currentTimeMillis();
        SessionIdManager sessionId = SessionIdManager.create(prefetchId);
        dataSource = new LasDatasource(sessionId);
        HashMap<String, String> paramMap = com.taobao.android.searchbaseframe.util.d_2.d(url);
        String dataSourceName = dataSource.getTab();
        // Existing params are cleared before each key-value pair in the map built from the url is
        // copied into the current param set.
        dataSource.removeAllParams();
        Iterator iterator = paramMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> next = (Map.Entry)iterator.next();
            a_2.c("optimizer", "refresh ———— " + "key= " + next.getKey() + " value= " + next.getValue());
            dataSource.getCurrentParam().setParam(next.getKey(), next.getValue());
        }
        LasSrpCacheManager.getInstance().setScopeDs(dataSource);

        // The datasource is registered under its tab name, or under "all" when the name is empty.
        if (TextUtils.isEmpty(dataSourceName)) {
            dataSourceName = "all";
        }
        LasSrpCacheManager.getInstance().setTabDs(dataSourceName, dataSource);

        LasSrpCacheManager.getInstance().startPrefetch();
        a_2.c("optimizer", "" + dataSource.hashCode());

        // needFinish, read straight from the intent with a false default, adds
        // FLAG_ACTIVITY_CLEAR_TOP just as the direct launch in navigate does.
        Dragon dragon = Dragon.fromUrl(activity, url);
        if (needFinish) {
            dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // The datasource's hashCode goes to the launched page as the int "ahead_loader_id".
        dragon.putInt(dataSource.hashCode(), "ahead_loader_id");
        dragon.start();
        return true;
    }
    
    /**
     * True when the URL's query contains the key, even with an empty value; a null url gives
     * false.
     */
    private static boolean hasQueryParam(String url, String key) {
        return url != null
            && Uri.parse(url).getQueryParameter(key) != null;
    }
}
