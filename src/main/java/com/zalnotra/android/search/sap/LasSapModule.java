/*
 * Holds the state of one search-suggestion page: the query, hint texts, source and scenario codes,
 * the shop context, and a tag that marks shop or scene mode. Several mode checks are derived from
 * the in-shop flag and the tag, and setInScene and setBizParams parse JSON input to fill them.
 * keyPreFrom, keyFrom, bizParams and sceneTag are static, so every instance shares them and the
 * last writer wins.
 */
package com.zalnotra.android.search.sap;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.sap.searchbar.HintStyle;
import com.zalnotra.android.searchbox.SapModuleStatus;
import com.zalnotra.android.searchbox.SearchBoxSceneBean;

public class LasSapModule {

    /**
     * These are static, so they are shared across all instances and can be read through the static
     * getters without a module object.
     */
    public static String keyPreFrom;
    public static String keyFrom;

    /**
     * && binds tighter than ||, so this is true for ("store", "sbox") or for ("toplist",
     * "toplist_store_sbox"). A mixed pair such as ("store", "toplist_store_sbox") gives false, and
     * null arguments give false.
     */
    public static boolean isStoreSbox(String searchScenario, String subScenario) {
        return TextUtils.equals("store", searchScenario)
                && TextUtils.equals("sbox", subScenario)
                || TextUtils.equals("toplist", searchScenario)
                && TextUtils.equals("toplist_store_sbox", subScenario);
    }

    // The names other callers use for the states above.

    /** A search inside one store. */
    public final boolean isStoreSearch() {
        return isInShop();
    }

    public final boolean isInShopSearch() {
        return isInShop();
    }

    public final boolean isShopMode() {
        return isInShop();
    }

    public final boolean isFromMcp() {
        return isMcp();
    }

    /** The in-store search page shows history and suggestions only (no popular, no extra modules). */
    public final boolean isSimpleMode() {
        return isInShop();
    }

    /** Popular searches show unless a scene brings its own content. */
    public final boolean isPopularEnabled() {
        // Only a successful setInScene sets tag to "scene", so this is true by default and in shop
        // mode.
        return !"scene".equals(tag);
    }

    /** The page was opened from a store's search box (src/sub_src). */
    public static boolean shouldShowChoiceButton(String src, String subSrc) {
        return isStoreSbox(src, subSrc);
    }

    public static boolean shouldMarkSearchButton(String src, String subSrc) {
        return isStoreSbox(src, subSrc);
    }

    public static String getKeyPreFrom() {
        return keyPreFrom;
    }

    public static void setKeyPreFrom(String keyPreFrom) {
        LasSapModule.keyPreFrom = keyPreFrom;
    }

    public static String getKeyFrom() {
        return keyFrom;
    }

    public static void setKeyFrom(String keyFrom) {
        LasSapModule.keyFrom = keyFrom;
    }

    /**
     * Kept non-null: it starts as "" and setPlaceHolder turns null into "".
     */
    @NonNull
    private String placeHolder = "";
    private boolean inShop = false;
    private String shopUrlKey;


    private static String bizParams;

    private String query;

    private String poolId;

    private String doubleHint;

    private String doubleHintSplit;

    private String recommendText;

    private String clickTrackInfo;

    private String curFrom;

    /**
     * Mode marker: "" by default, "shop" after setInShop, and "scene" after a successful
     * setInScene. When both run, the later call wins.
     */
    private String tag = "";

    private String shopId;

    private HintStyle hintStyle;

    private boolean showPop = false;

    private boolean mcp = false;

    /**
     * Static and written by setInScene before its checks run, so it changes even when the scene is
     * rejected.
     */
    private static String sceneTag = "";

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public HintStyle getHintStyle() {
        return hintStyle;
    }

    public void setHintStyle(HintStyle hintStyle) {
        this.hintStyle = hintStyle;
    }

    public final boolean isShowPop() {
        return showPop;
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }

    public String getDoubleHint() {
        return doubleHint;
    }

    public void setDoubleHint(String doubleHint) {
        this.doubleHint = doubleHint;
    }

    public String getDoubleHintSplit() {
        return doubleHintSplit;
    }

    public void setDoubleHintSplit(String doubleHintSplit) {
        this.doubleHintSplit = doubleHintSplit;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public String getClickTrackInfo() {
        return clickTrackInfo;
    }

    public void setClickTrackInfo(String clickTrackInfo) {
        this.clickTrackInfo = clickTrackInfo;
    }

    public String getCurFrom() {
        return curFrom;
    }

    public void setCurFrom(String curFrom) {
        this.curFrom = curFrom;
    }

    private String tab;

    private String src;

    private String subSrc;

    private String searchScenario;

    private String subScenario;


    public static String getSceneTag() {
        return sceneTag;
    }

    public static String getBizParams() {
        return bizParams;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getSearchScenario() {
        return searchScenario;
    }

    public void setSearchScenario(String searchScenario) {
        this.searchScenario = searchScenario;
    }

    public String getSubScenario() {
        return subScenario;
    }

    public void setSubScenario(String subScenario) {
        this.subScenario = subScenario;
    }

    public String getSubSrc() {
        return subSrc;
    }

    public void setSubSrc(String subSrc) {
        this.subSrc = subSrc;
    }

    public String getTag() {
        return tag;
    }

    public String getShopId() {
        return shopId;
    }

    public final boolean isMcp() {
        return mcp;
    }

    public void setIsMcp(boolean isMcp) {
        this.mcp = isMcp;
    }

    public final boolean isInShop() {
        return inShop;
    }

    public String getShopUrlKey() {
        return shopUrlKey;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Expects a JSON object whose "src" names a scene configured in ConfigCenter. For example,
     * {"src":"x"} with a config bean for "x" whose historyStatus is not Main sets tag to "scene".
     * Empty input, a missing bean, an empty src or a Main history status all leave tag as it was.
     */
    public void setInScene(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        // Parse and lookup errors are reported and swallowed, so tag keeps its earlier value.
        try {
            final JSONObject jsonObject = JSON.parseObject(sceneId);
            if (jsonObject == null) {
                return;
            }
            sceneTag = jsonObject.getString("src");
            SearchBoxSceneBean bean = ConfigCenter.getSceneBean(sceneTag);
            if (bean == null || TextUtils.isEmpty(sceneTag)) {
                return;
            }
            if (bean.historyStatus == SapModuleStatus.Main.ordinal()) {
                return;
            }
            tag = "scene";
        } catch (Throwable e) {
            MrvLogger.reportException("search", "LasSapModule.setInScene", e);
        }
    }

    /**
     * Sets tag to "shop" for either argument value, which replaces any earlier "scene" tag and
     * leaves isPopularEnabled true.
     */
    public void setInShop(boolean inShop) {
        this.inShop = inShop;
        tag = "shop";
    }

    /**
     * The renamed string goes into the static bizParams shared by all instances, while the JSON's
     * "url_key" and "shopId" go into this instance. Empty input clears both fields, and a parse
     * failure is swallowed and leaves their previous values.
     */
    public void setBizParams(String bizParams) {
        // Renaming happens before the emptiness test, so that test applies to the renamed string.
        bizParams = SearchParamsHelper.renamePageKey(bizParams);
        LasSapModule.bizParams = bizParams;
        if (TextUtils.isEmpty(bizParams)) {
            shopUrlKey = null;
            this.shopId = null;
        } else {
            try {
                JSONObject jsonObject = JSON.parseObject(bizParams);
                shopUrlKey = jsonObject.getString("url_key");
                shopId = jsonObject.getString("shopId");
            } catch (Exception e) {
            }
        }

    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setForRefresh(boolean forRefresh) {
    }

    @NonNull
    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(@Nullable String placeHolder) {
        this.placeHolder = placeHolder != null ? placeHolder : "";
    }
}
