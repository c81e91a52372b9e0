/*
 * Reacts to two search events by reading search results. On a filter reload it walks the filter
 * groups of the event's own datasource and pairs each distinct non-empty url key with its current
 * request parameter, written as a url string. On the other event, when the result of the
 * datasource given at construction exists, has not failed and the event check passes, it fills a
 * catalog page. The page gets category keys and ids from the result's main info and records at
 * most three product cells as tracking products.
 */
package com.zalnotra.android.search.srp;

import android.text.TextUtils;

import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.core.tracker.TrackingCatalogPage;
import com.zalnotra.core.tracker.TrackingProduct;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds catalog page tracking data from the search results.
 */
public final class SrpTrackingHandler {
    /**
     * Source of the total result and of the page title for the catalog page; set once at
     * construction.
     */
    private final LasDatasource dataSource;

    public SrpTrackingHandler(LasDatasource datasource) {
        dataSource = datasource;
    }

    public void onEventMainThread(FilterReloadDataEvent event) {
        AbsSearchDatasource datasource = event.ds;
        if (datasource == null) {
            return;
        }
        SearchParamImpl mainParam = datasource.getCurrentParam();
        if (datasource.getTotalSearchResult() == null) {
            return;
        }
        // The cast assumes the total result is a LasSearchResult; with no filter module there are
        // no groups to read.
        FilterBean filterBean = (FilterBean) ((LasSearchResult) datasource.getTotalSearchResult()).getMod("filter");
        if (filterBean == null) {
            return;
        }
        Map<String, String> urlPramMap = new HashMap<>();
        List<BaseFilterGroupBean> dataSet = filterBean.filterItems;
        for (BaseFilterGroupBean bean : dataSet) {
            String urlKey = bean.urlKey;
            if (TextUtils.isEmpty(urlKey)) {
                continue;
            }
            // The first group with a given url key wins, so a key shared by several groups is
            // converted only once.
            if (urlPramMap.containsKey(urlKey)) {
                continue;
            }
            SearchParam.Param param = mainParam.getParam(urlKey);
            // Groups whose key has no parameter in the current request are left out of the map.
            if (param == null) {
                continue;
            }
            String value = param.toUrlParamString();
            urlPramMap.put(urlKey, value);
        }
    }

    public void onEventMainThread(com.taobao.android.searchbaseframe.event.f_2 event) {
        LasSearchResult searchResult = dataSource.getTotalSearchResult();
        if (searchResult == null || searchResult.isFailed())
            return;
        if (!event.c()) {
            return;
        }
        TrackingCatalogPage page = new TrackingCatalogPage();
        page.setCategory(dataSource.getTitle());
        // Category tree and regional key are both filled from the same categoryRegionalKey field.
        page.setCategoryTree(searchResult.getMainInfoExt().categoryRegionalKey);
        page.setRegionalKey(searchResult.getMainInfoExt().categoryRegionalKey);
        page.setMainRegionalKey(searchResult.getMainInfoExt().mainCategoryRegionalKey);
        // The category id is whatever selectedFilters holds under the key "category".
        page.setCategoryId(searchResult.getMainInfoExt().selectedFilters.get("category"));
        // Every page built here gets the page number "0".
        page.setPageNumber("0");
        LasSearchResult res = dataSource.getTotalSearchResult();
        if (res == null)
            return;
        ArrayList<TrackingProduct> trackingProducts = new ArrayList<>();
        // count holds product cells added, not cells scanned: for cells [banner, product, product,
        // banner, product, product] the loop stops after the fifth cell, with three products.
        int count = 0;
        // only the first three product cells are tracked
        for (int i = 0; i < res.getCellsCount() && count < 3; i++) {
            BaseCellBean cell = res.getCell(i);
            if (!(cell instanceof ProductCellBean)) {
                continue;
            }
            ProductCellBean productCellBean = (ProductCellBean) cell;
            TrackingProduct tracking = new TrackingProduct();
            tracking.setSku(productCellBean.data.getString("sku"));
            tracking.setSeller(productCellBean.data.getString("sellerName"));
            tracking.setSellerId(productCellBean.data.getString("sellerId"));
            tracking.setBrand(productCellBean.data.getString("brandName"));
            tracking.setBrandId(productCellBean.data.getString("brandId"));
            trackingProducts.add(tracking);
            // The same sku goes into both the tracking product and the page's product list, so the
            // two lists stay in the same order.
            page.getProducts().add(productCellBean.data.getString("sku"));
            count++;
        }
        page.setTrackingProducts(trackingProducts);
    }
}
