/*
 * Turns a discovery response into history entries so they can be shown with the history list's row
 * type. parseDiscovery reads the first object of the "searchdoor" array as a presenter TypeWrapper
 * and maps each item. The query becomes key and title, the display text becomes the tag value, and
 * the click track info is kept.
 */
package com.zalnotra.android.search.sap.history.data.discovery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.history.SearchHistoryPresenter;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDiscoverBean extends TypedBean {

    public List<Item> result;

    public static ArrayList<SearchHistoryBean> parseDiscovery(JSONObject result) {
        // A null response, or any failure while reading it, such as a missing or empty array or a
        // missing result list, yields null rather than an empty list.
        if (result == null) {
            return null;
        }
        try {
            JSONArray searchArray = result.getJSONArray("searchdoor");
            SearchHistoryPresenter.TypeWrapper bean = searchArray.getJSONObject(0).toJavaObject(SearchHistoryPresenter.TypeWrapper.class);
            ArrayList<SearchHistoryBean> history = new ArrayList<>(bean.result.size());

            for (Item item : bean.result) {
                SearchHistoryBean historyBean = new SearchHistoryBean(item.query);
                // Replaces the tag value the constructor took from the query, so rows show the
                // display text while searches use the query; a null display text makes rows fall
                // back to the title, which is the query.
                historyBean.setTagValue(item.displayText);
                historyBean.setTrackInfo(item.clickTrackInfo);
                history.add(historyBean);
            }
            return history;
        } catch (Throwable e) {
            return null;
        }
    }

    public static class Item implements Serializable {
        public String clickTrackInfo;
        public String displayText;
        public String query;
    }
}
