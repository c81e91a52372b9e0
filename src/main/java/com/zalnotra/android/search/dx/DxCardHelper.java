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
}
