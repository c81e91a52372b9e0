package com.zalnotra.android.search.dx;

import com.zalnotra.aios.base.dinamic.model.DxCardItem;

import java.util.Map;

/**
 * Helpers for search DinamicX cards.
 */
public final class DxCardHelper {

    private DxCardHelper() {
    }

    /**
     * Puts the click tracking of a card into its native context, where the card's click handler
     * reads it: the list position, the page's biz params, optional extra params and the UT params
     * (page name, session ids, list number...). A card without data is left as it is.
     */
    public static void trackClick(DxCardItem item, int pos, Map<String, String> bizParams,
                                  Map<String, Object> extraParams, Map<String, Object> utParams) {
        // Cards without data get no params at all, not even the position.
        if (item == null || item.data == null) {
            return;
        }
        item.addNativeContextParam("position", pos);
        if (bizParams != null) {
            item.addNativeContextParam("bizParams", bizParams);
        }
        item.addNativeContextParams(extraParams);
        item.addNativeUtParams(utParams);
    }

    /**
     * Puts the page's main info (the raw mainInfo of the search answer) into the card's native
     * context, where the card's templates and handlers read it, with the card's list position
     * (pos below 0: the card is not in the list). A card without data is left as it is.
     */
    public static void bindMainInfo(DxCardItem item, int pos, com.alibaba.fastjson.JSONObject mainInfo) {
        if (item == null || item.data == null) {
            return;
        }
        if (mainInfo != null) {
            item.addNativeContextParam("mainInfo", mainInfo);
        }
        // A negative pos leaves any position already on the card unchanged.
        if (pos >= 0) {
            item.addNativeContextParam("position", pos);
        }
    }

    /**
     * The click params of a card of the dx page: the page's biz params, the page's UT params and the
     * params of the card's jump (see trackClick).
     */
    @SuppressWarnings("unchecked")
    public static void fillCardParams(DxCardItem item, int pos, Map bizParams, Map utParams, Map jumpParams) {
        // jumpParams goes in as trackClick's extra params and utParams as its UT params; the order
        // differs from this method's arguments. The casts are unchecked, so maps of other types
        // pass through as they are.
        trackClick(item, pos, (Map<String, String>) bizParams, (Map<String, Object>) jumpParams,
                (Map<String, Object>) utParams);
    }
}
