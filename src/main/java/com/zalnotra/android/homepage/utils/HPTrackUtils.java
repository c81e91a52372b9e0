/*
 * Sends homepage analytics events through UTAnalytics using UTOriginalCustomHitBuilder. trackClick
 * and trackExp send on page_home with event ids 2101 and 2201 and put the given spm into the args
 * map. beginExploreCardTrack pulls contentId and an optional shopId out of a card's JSON and hands
 * them to trackExploreChannel, which builds an explore_channel hit.
 */
package com.zalnotra.android.homepage.utils;

import android.taobao.windvane.embed.a_2;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class HPTrackUtils {

    public final static String pageName = "page_home";
    public final static String SPMAB = "";

    public final static String ARG1_RANKING_LIST_HEADER_CLK = "/zaldelio.homepage.arisehotlist.header_clk";
    public final static String ARG1_RANKING_LIST_HEADER_EXP = "/zaldelio.homepage.arisehotlist.header_exp";
    public final static String ARG1_RANKING_LIST_TILE_CLK = "/zaldelio.homepage.arisehotlist.tile_clk";
    public final static String ARG1_RANKING_LIST_TILE_EXP = "/zaldelio.homepage.arisehotlist.tile_exp";

    /**
     * The spm is "a2a4p.explore_channel." plus contentId; a non-empty shopId selects the control
     * name built from both contentId and shopId, otherwise only contentId is used.
     */
    private static void trackExploreChannel(String contentId, String shopId) {
        Map<String, String> args = new HashMap<>();
        args.put("spm", "a2a4p.explore_channel." + contentId);

        UTHitBuilders.UTHitBuilder builder;
        if (!TextUtils.isEmpty(shopId)) {
            builder = new UTOriginalCustomHitBuilder(
                "explore_channel",
                2101,
                v_2.b("/contentId=", contentId, "&shop_id=", shopId),
                null,
                null,
                args);
        } else {
            builder = new UTOriginalCustomHitBuilder(
                "explore_channel",
                2101,
                a_2.a("/contentId=", contentId),
                null,
                null,
                args);
        }
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    /**
     * Returns without tracking when the card is null or empty or has no contentId. shopId is read
     * from contentShop.shop.shopId, and a missing or empty object at any level falls through to
     * the call with an empty shopId.
     */
    public static void beginExploreCardTrack(JSONObject cardData) {
        if (cardData == null || cardData.isEmpty()) return;
        String contentId = cardData.getString("contentId");
        if (TextUtils.isEmpty(contentId)) return;
        JSONObject contentShop = cardData.getJSONObject("contentShop");
        if (contentShop != null && !contentShop.isEmpty()) {
            JSONObject shop = contentShop.getJSONObject("shop");
            if (shop != null && !shop.isEmpty()) {
                String shopId = shop.getString("shopId");
                if (!TextUtils.isEmpty(shopId)) {
                    trackExploreChannel(contentId, shopId);
                    return;
                }
            }
        }
        trackExploreChannel(contentId, "");
    }

    /**
     * The caller's map is modified in place: spm is put into it, overwriting any existing spm, and
     * the same map is passed both as args and as properties. A null map is replaced by a new one.
     */
    public static void trackClick(String controlName, String spmD, Map<String, String> argsMap) {
        if (argsMap == null)
            argsMap = new HashMap<>();

        argsMap.put("spm", spmD);
        UTAnalytics utAnalytics = UTAnalytics.getInstance();
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName,
                2101,
                controlName,
                null,
                null,
                argsMap);
        hitBuilder.setProperties(argsMap);
        utAnalytics.getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * Same as trackClick but with event id 2201 and exp as the control name.
     */
    public static void trackExp(String exp, String spm, Map<String, String> argsMap) {
        if (argsMap == null)
            argsMap = new HashMap<>();

        argsMap.put("spm", spm);
        UTAnalytics utAnalytics = UTAnalytics.getInstance();
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName,
                2201,
                exp,
                null,
                null,
                argsMap);
        hitBuilder.setProperties(argsMap);
        utAnalytics.getDefaultTracker().send(hitBuilder.build());
    }

}
