/*
 * Builds and sends the search page's analytics hits for history, hint, input, typeahead
 * suggestion, tab and page-show events. Each method fills a string map of parameters, usually
 * enriches it through TrackUtil.putPublicParams (query, url_key or store_id, src from the static
 * biz params), then sends either a custom hit (2201 for exposures, 2101 for clicks through
 * sendClickWithSpm) or a control hit. Store search and normal search often take different paths,
 * with the spm module "store_keyword" or "search". Many click methods also push spm-url as
 * next-page properties so the page opened next records where it came from. The methods after the
 * alias comment only forward to the earlier ones.
 */
package com.zalnotra.android.search.track;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.zalnotra.android.search.sap.LasSapModule;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SearchTrackEvents {
    /**
     * isStoreSearch is called on sapModule directly, so it must not be null here. Store search
     * sends a custom 2201 exposure hit; other searches go through sendButtonHit with the action
     * "history".
     */
    public static void trackHistoryExposure(LasSapModule sapModule, String keyword) {
        if (sapModule.isStoreSearch()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("history", keyword);
            TrackUtil.putPublicParams(sapModule, keyword, params);
            // The branch is store search, so getSpmModule yields "store_keyword" and the value is
            // "a2a4p.store_keyword.history".
            String spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), "history");
            params.put("spm-url", spm);
            TrackUtil.sendCustomHit(2201, "page_search", "search_history_exp", params);
        } else {
            sendButtonHit(sapModule, "history", keyword);
        }
    }

    /**
     * Sends a custom 2201 hit on page_search carrying the current epoch-millisecond timestamp and
     * the rainbow bucket ids.
     */
    public static void trackSearchPageShow() {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        TrackUtil.addRainbowParams(params);
        TrackUtil.sendCustomHit(2201, "page_search", "page_search", params);
    }

    public static void trackHintExposure(LasSapModule sapModule, String keyword) {
        // Returns without a hit when there is no module, no click track info or no keyword, so a
        // hint exposure is only recorded when it can carry clickTrackInfo.
        if (sapModule == null || TextUtils.isEmpty(sapModule.getClickTrackInfo()) || TextUtils.isEmpty(keyword)) {
            return;
        }

        HashMap<String, String> params = k_2.b("hint", keyword);
        params.put("clickTrackInfo", sapModule.getClickTrackInfo());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // getBizParams is static, so this value comes from shared state and not from this
        // sapModule instance.
        params.put("params", LasSapModule.getBizParams());
        TrackUtil.putPublicParams(sapModule, keyword, params);
        TrackUtil.addRainbowParams(params);

        TrackUtil.sendCustomHit(2201, "page_search", "page_search_button-hint", params);
    }

    public static void trackSuggestShopClick(String keyword) {
        HashMap<String, String> params = k_2.b("recommend", keyword);
        String buttonName = "suggestshop";
        // No public params are added here; sendHitWithEventId adds the rainbow ids and the event
        // id 2201 property.
        UTHitBuilders.UTControlHitBuilder builder = TrackUtil.newButtonHitBuilder("page_search", buttonName);
        TrackUtil.sendHitWithEventId(builder, params);
    }

    public static void trackHistoryClean(LasSapModule sapModule, String text) {
        String buttonName = "historyclean";
        HashMap<String, String> params = k_2.b(buttonName, text);
        // With a null sapModule the "params" entry is omitted and putPublicParams can only add
        // "query".
        if (sapModule != null) {
            params.put("params", LasSapModule.getBizParams());
        }
        TrackUtil.putPublicParams(sapModule, text, params);
        UTHitBuilders.UTControlHitBuilder builder = TrackUtil.newPageButtonBuilder("page_search", buttonName);
        TrackUtil.sendHit(builder, params);
    }

    /**
     * Like trackHistoryExposure, this needs a non-null sapModule because isStoreSearch is called
     * first.
     */
    public static void trackHistoryClick(LasSapModule sapModule, String keyword, int position, boolean isDeleteHistoryBtn) {
        if (sapModule.isStoreSearch()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("history", keyword);
            TrackUtil.putPublicParams(sapModule, keyword, param);
            // For position 3 this gives "a2a4p.store_keyword.history.3"; sendClickWithSpm sends a
            // 2101 hit and then updates the next page.
            String spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), "history", String.valueOf(position));
            TrackUtil.sendClickWithSpm(param, "search_history_clk", spm);
        } else {
            String actionName = isDeleteHistoryBtn ? "delete" : "history";
            HashMap<String, String> params = k_2.b(actionName, keyword);
            params.put("params", LasSapModule.getBizParams());
            TrackUtil.putPublicParams(sapModule, keyword, params);
            // A delete uses a control hit named "history_delete" directly, while a history tap
            // goes through newPageButtonBuilder.
            UTHitBuilders.UTControlHitBuilder builder = "delete".equals(actionName) ? new UTHitBuilders.UTControlHitBuilder("page_search", "history_delete") : TrackUtil.newPageButtonBuilder("page_search", actionName);
            TrackUtil.putPublicParams(sapModule, keyword, params);
            if ("history".equals(actionName)) {
                // Only history taps get an spm; position 2 gives "a2a4p.search.history.2".
                params.put("spm", TrackUtil.joinSpm("a2a4p", "search", "history", android.support.v4.media.StringConcat.concat(position, "")));
            }
            TrackUtil.sendHit(builder, params);
            // This spm-url is put after sendHit, for updateNextPage; for a delete at position 2 it
            // is "a2a4p.search.delete.2".
            String spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), actionName, String.valueOf(position));
            params.put("spm-url", spm);
            TrackUtil.updateNextPage(params);
        }
    }

    public static void trackButtonClick(String pageString, String keyword) {
        HashMap<String, String> params = new HashMap<>();
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("page_search", android.taobao.windvane.embed.a_2.a(pageString, "_click"));
        // The keyword is used as the third spm segment, so "tab" gives "a2a4p.search.tab".
        String spm = TrackUtil.joinSpm("a2a4p", "search", keyword);
        params.put("spm", spm);
        TrackUtil.sendHit(builder, params);
    }

    public static void SearchTypeahead(LasSapModule sapModule, String triggerQuery, ArrayList keywords, String hypBucketsInfo) {
        HashMap<String, String> param = new HashMap<>();
        // ArrayList.toString formats the list as "[a, b]", so the suggestions are logged as one
        // string.
        param.put("result", keywords.toString());
        param.put("triggerquery", triggerQuery);
        if (sapModule != null) {
            param.put("params", LasSapModule.getBizParams());
        }
        param.put("hypBucketsInfo", hypBucketsInfo);
        String spm = TrackUtil.joinSpm("a2a4p", "search", "recommend");
        param.put("spm", spm);
        TrackUtil.putPublicParams(sapModule, triggerQuery, param);
        // Without a module the parameters are built but no hit is sent.
        if (sapModule != null) {
            String spmUrl = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), "recommend");
            param.put("spm-url", spmUrl);
            TrackUtil.sendCustomHit(2201, "page_search", "search_typeahead_exp", param);
        }
    }

    /**
     * Puts the text under "keyword" and under "hint" or "input"; with a null sapModule it returns
     * without sending. Otherwise it sends a 2101 click named "page_search_button-hint" or
     * "page_search_button-input" and sets the next page's spm-url.
     */
    public static void trackSearchButtonClick(LasSapModule sapModule, String text, boolean isHint) {
        String buttonName;
        HashMap<String, String> params = k_2.b("keyword", text);
        if (sapModule != null) {
            params.put("params", LasSapModule.getBizParams());
        }
        TrackUtil.putPublicParams(sapModule, text, params);
        String itemName;
        String spm;
        if (isHint) {
            buttonName = "page_search_button-hint";
            itemName = "hint";
            params.put(itemName, text);
            if (sapModule == null) {
                return;
            }
            // In normal search this is "a2a4p.search.hint.0"; the last segment is always "0".
            spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), itemName, "0");
            TrackUtil.sendClickWithSpm(params, buttonName, spm);
        } else {
            buttonName = "page_search_button-input";
            itemName = "input";
            params.put(itemName, text);
            if (sapModule == null) {
                return;
            }
            spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), itemName, "0");
            TrackUtil.sendClickWithSpm(params, buttonName, spm);
        }
    }

    /**
     * Shared by the history exposure, double hint and input hits; with a null sapModule nothing is
     * sent.
     */
    private static void sendButtonHit(LasSapModule sapModule, String actionName, String keyword) {
        HashMap<String, String> params = k_2.b(actionName, keyword);
        if (sapModule != null) {
            params.put("params", LasSapModule.getBizParams());
        }
        TrackUtil.putPublicParams(sapModule, keyword, params);
        if (sapModule != null) {
            UTHitBuilders.UTControlHitBuilder builder = TrackUtil.newButtonHitBuilder("page_search", actionName);
            if ("history".equals(actionName)) {
                // Only the "history" action gets an spm, the fixed "a2a4p.search.recent".
                String spm = TrackUtil.joinSpm("a2a4p", "search", "recent");
                params.put("spm", spm);
            }
            TrackUtil.sendHitWithEventId(builder, params);
        }
    }

    public static void trackDoubleHintButton(LasSapModule sapModule, String keyword) {
        String actionName = "doublehint";
        sendButtonHit(sapModule, actionName, keyword);
    }

    public static void trackInputButton(LasSapModule sapModule, String keyword) {
        String actionName = "input";
        sendButtonHit(sapModule, actionName, keyword);
    }

    /**
     * Both "keyword" and "recommend" carry the clicked suggestion, and the position is stored as a
     * decimal string.
     */
    public static void trackTypeaheadItemClick(LasSapModule sapModule, String triggerquery, String kw, int i, String hypBucketsInfo) {
        HashMap<String, String> params = k_2.c("keyword", kw, "recommend", kw);
        params.put("triggerquery", triggerquery);
        params.put("hypBucketsInfo", hypBucketsInfo);
        params.put("position", "" + i);
        if (sapModule != null) {
            params.put("params", LasSapModule.getBizParams());
        }
        TrackUtil.putPublicParams(sapModule, kw, params);
        // The "spm" segment is always "searchlist", while the spm-url below follows the module;
        // for i = 0 in normal search the spm-url is "a2a4p.search.recommend.0".
        String spmUrl = TrackUtil.joinSpm("a2a4p", "searchlist", "recommend", android.support.v4.media.StringConcat.concat(i, ""));
        params.put("spm", spmUrl);
        // As with the exposure, a null module means no hit.
        if (sapModule != null) {
            String bizString = "search_typeahead_item_click";
            String spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), "recommend", String.valueOf(i));
            TrackUtil.sendClickWithSpm(params, bizString, spm);
        }
    }

    /**
     * With a hint in normal search the spm-url is "a2a4p.search.hint.1"; with a null module only
     * the rainbow ids reach the next page.
     */
    public static void updateNextPageForInput(LasSapModule sapModule, boolean isHint) {
        HashMap<String, String> params = new HashMap<>();
        String text = isHint ? "hint" : "input";
        if (sapModule != null) {
            params.put("params", LasSapModule.getBizParams());
        }
        if (sapModule != null) {
            String spm = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), text, "1");
            params.put("spm-url", spm);
        }
        TrackUtil.updateNextPage(params);
    }

    /**
     * sapModule may be null here, since getSpmModule then returns "search"; index 4 gives
     * "a2a4p.search.recommend.4".
     */
    public static void updateNextPageForRecommend(int spmIndex, LasSapModule sapModule, String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        TrackUtil.putPublicParams(sapModule, keyword, params);
        String spmUrl = TrackUtil.joinSpm("a2a4p", TrackUtil.getSpmModule(sapModule), "recommend", String.valueOf(spmIndex));
        params.put("spm-url", spmUrl);
        TrackUtil.updateNextPage(params);
    }

    // The names other callers use for the hits above.

    public static void trackPageExposure() {
        trackSearchPageShow();
    }

    /** The hint shows in the search bar. */
    public static void trackHintButton(LasSapModule sapModule, String hint) {
        trackHintExposure(sapModule, hint);
    }

    public static void trackDoubleHint(LasSapModule sapModule, String keyword) {
        trackDoubleHintButton(sapModule, keyword);
    }

    public static void trackInput(LasSapModule sapModule, String keyword) {
        trackInputButton(sapModule, keyword);
    }

    /** A search from the input (false) or from the hint (true): the next page's spm-url. */
    public static void trackInputState(LasSapModule sapModule, boolean isHint) {
        updateNextPageForInput(sapModule, isHint);
    }

    public static void trackTabClick(String pageString, String keyword) {
        trackButtonClick(pageString, keyword);
    }

    public static void trackSuggestExposure(LasSapModule sapModule, String triggerQuery, List<String> keywords,
                                            String hypBucketsInfo) {
        // The list is copied into an ArrayList because SearchTypeahead takes that type; the logged
        // string format is the same.
        SearchTypeahead(sapModule, triggerQuery, new ArrayList<>(keywords), hypBucketsInfo);
    }

    public static void trackSuggestClick(LasSapModule sapModule, String triggerQuery, String keyword, int position,
                                         String hypBucketsInfo) {
        trackTypeaheadItemClick(sapModule, triggerQuery, keyword, position, hypBucketsInfo);
    }

    /** A suggestion was clicked: the next page's spm-url. */
    public static void trackSuggestionClick(int position, LasSapModule sapModule, String keyword) {
        updateNextPageForRecommend(position, sapModule, keyword);
    }
}
