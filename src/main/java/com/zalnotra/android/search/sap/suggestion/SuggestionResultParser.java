/*
 * Turns the JSON suggestion response into cell beans on a worker thread. A first pass collects
 * each result's model query, and the first result's hypBucketsInfo, for an exposure tracking
 * event. A second pass picks a cell parser by each entry's type and stamps every parsed bean with
 * the request query. Null entries, entries of unknown type and entries that parse to null are
 * skipped, so the returned list may be shorter than the array or empty.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.suggestion.cells.auction.SuggestionAuctionCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.auction.AuctionCell;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.base.CommonSuggestionCell;
import com.zalnotra.android.search.sap.suggestion.cells.category.SuggestionCategoryCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.category.CategoryCell;
import com.zalnotra.android.search.sap.suggestion.cells.shop.SuggestionShopCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.shop.ShopSuggestionCellFactory;
import com.zalnotra.android.search.track.SearchTrackEvents;
import com.taobao.android.searchbaseframe.net.impl.MtopResultParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class SuggestionResultParser extends MtopResultParser {

    final SuggestionPresenter presenter;
    final String query;

    SuggestionResultParser(SuggestionPresenter presenter, String query) {
        super();
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    @Nullable
    @WorkerThread
    protected final Object parseResult(@NonNull final JSONObject json) {
        // A missing "result" key gives null, which every step below treats as no results.
        final JSONArray resultArray = json.getJSONArray("result");

        LasSapModule module = (LasSapModule) presenter.getWidget().getModel();

        String queryString = query;

        List<String> queryList = new ArrayList<>();
        // Only entries whose model has a non-empty query enter the exposure list, kept in response
        // order. Example: models with queries "a", "" and "b" produce the list [a, b].
        if (resultArray != null && resultArray.size() > 0) {
            for (int i = 0; i < resultArray.size(); i++) {
                if (resultArray.getJSONObject(i) != null) {
                    JSONObject modelJson = resultArray.getJSONObject(i).getJSONObject("model");
                    if (modelJson != null && !TextUtils.isEmpty(modelJson.getString("query"))) {
                        queryList.add(modelJson.getString("query"));
                    }
                }
            }
        }

        String suggestBucketId;
        if (resultArray != null) {
            try {
                if (!resultArray.isEmpty()) {
                    // The bucket id is the first result's hypBucketsInfo, serialized and
                    // URL-encoded. If that object or the first entry is missing, the null
                    // dereference is caught and the id becomes an empty string.
                    suggestBucketId = URLEncoder.encode(
                            resultArray.getJSONObject(0).getJSONObject("hypBucketsInfo").toJSONString(), "UTF-8");
                } else {
                    suggestBucketId = "";
                }
            } catch (Exception e) {
                suggestBucketId = "";
            }
        } else {
            suggestBucketId = "";
        }

        // Exposure is tracked before any cell is parsed, so it reflects the raw response,
        // including entries that later fail to parse.
        SearchTrackEvents.trackSuggestExposure(module, queryString, queryList, suggestBucketId);

        String q = query;
        List<SuggestionCommonCellBean> cellBeans = new ArrayList<>();
        // A response without "result" yields no cells.
        for (int i = 0; resultArray != null && i < resultArray.size(); i++) {
            if (resultArray.getJSONObject(i) == null) {
                continue;
            }
            SuggestionCommonCellBean cellBean = null;
            // Each type string selects exactly one cell parser, and the comparison is exact and
            // case-sensitive.
            if (resultArray.getJSONObject(i).getString("type").equals("nt-auction_tag")) {
                // The parsers receive a null second argument. A null result drops the entry
                // instead of adding an empty cell.
                SuggestionAuctionCellBean cellBeanItem = (SuggestionAuctionCellBean) new AuctionCell().parse(resultArray.getJSONObject(i), null);
                if (cellBeanItem == null) {
                    continue;
                }
                cellBean = cellBeanItem;
            } else if (resultArray.getJSONObject(i).getString("type").equals("nt-category")) {
                SuggestionCategoryCellBean cellBeanItem = (SuggestionCategoryCellBean) new CategoryCell().parse(resultArray.getJSONObject(i), null);
                if (cellBeanItem == null) {
                    continue;
                }
                cellBean = cellBeanItem;
            } else if (resultArray.getJSONObject(i).getString("type").equals("nt-common")) {
                SuggestionCommonCellBean cellBeanItem = (SuggestionCommonCellBean) new CommonSuggestionCell().parse(resultArray.getJSONObject(i), null);
                if (cellBeanItem == null) {
                    continue;
                }
                cellBean = cellBeanItem;
            } else if (resultArray.getJSONObject(i).getString("type").equals("nt-shop")) {
                SuggestionShopCellBean cellBeanItem = (SuggestionShopCellBean) new ShopSuggestionCellFactory().parse(resultArray.getJSONObject(i), null);
                if (cellBeanItem == null) {
                    continue;
                }
                cellBean = cellBeanItem;
            } else {
                // Any other type is dropped without producing a cell.
                continue;
            }
            // Every kept bean gets the query that was sent, not the suggestion's own query.
            cellBean.setSearchQuery(q);
            cellBeans.add(cellBean);
        }
        // The list is built as common cell beans, and SuggestionCallback reads it as a list of
        // TypedBean.
        return cellBeans;
    }
}
