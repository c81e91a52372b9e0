/*
 * Reports DinamicX search-list item clicks and exposures to UT analytics under the page name
 * "SearchDXList". Both public methods copy the caller's params, add the item's pvid, its list
 * position and its utLogMap, and send a custom hit. A click also hands the default tracker
 * next-page properties whose spm-url ends in the position.
 */
package com.zalnotra.android.search.dx.tracker;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * DinamicX 在搜索结果页展示和点击
 */
public final class DxTracker {
    public static void trackItemClick(int position,
                                      @NonNull DxCellBean itemModel,
                                      @NonNull HashMap params) {
        HashMap<String, String> newParams = buildParams(position, itemModel, params);
        // The position becomes the last spm segment, e.g. position 3 gives
        // "a2a4p.page_search_dx.searchDXList.3".
        newParams.put("spm-url", "a2a4p.page_search_dx.searchDXList." + String.valueOf(position));
        // These properties, spm-url included, are applied to the next page the default tracker
        // reports, not to the click hit.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(newParams);
        // The hit gets a freshly built map, so it carries the same fields as newParams but no
        // spm-url.
        sendHit(2101, "Search-DXItemClick", buildParams(position, itemModel, params));
    }

    public static void trackItemExposure(int position,
                                         @NonNull DxCellBean itemModel,
                                         @NonNull HashMap params) {
        sendHit(2201, "Search-DXItemExposure", buildParams(position, itemModel, params));
    }

    private static HashMap buildParams(int position,
                                       @NonNull DxCellBean itemModel,
                                       @NonNull HashMap params) {
        HashMap<String, String> newParams = new HashMap<>();
        // Caller entries are copied first, so pvid, listno and utLogMap overwrite any same-named
        // keys the caller passed.
        newParams.putAll(params);
        newParams.put("pvid", itemModel.rn);
        newParams.put("listno", String.valueOf(position));
        // Only dxCardItem.data is null-checked. When it exists, its nested utLogMap object is
        // stored as a JSON string rather than as an object.
        if(null != itemModel.dxCardItem.data){
            newParams.put("utLogMap", JSON.toJSONString(itemModel.dxCardItem.data.getJSONObject("utLogMap")));
        }
        return newParams;
    }

    private static void sendHit(int eventId, String arg1, HashMap params) {
        String pageName = "SearchDXList";
        // Clicks use event id 2101 and exposures 2201; the two empty strings fill the remaining
        // hit arguments.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName,
                eventId, arg1, "", "", params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

}
