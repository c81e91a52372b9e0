/*
 * Mutable tracking data for one page of a product list: regional keys, list name, category fields,
 * a page number that starts at "-1", and a list of TrackingProduct. Most string getters return ""
 * instead of null. The raw products list and categories set have no setters. Their getters return
 * the live collections, so callers change them in place.
 */
package com.zalnotra.core.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackingCatalogPage {
    private String regionalKey;
    private String mainRegionalKey;
    private String pageNumber = "-1";
    private String listName;
    private List<TrackingProduct> trackingProducts = new ArrayList<>();
    private String category;
    private String categoryId;
    private String categoryTree;
    /**
     * Raw ArrayList; getProducts exposes it as List<String> without any element check.
     */
    private ArrayList products = new ArrayList();
    private HashSet categories = new HashSet();

    public Set<String> getCategories() {
        return categories;
    }

    /**
     * Returns null when unset, unlike the other string getters.
     */
    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public String getCategoryTree() {
        return categoryTree == null ? "" : categoryTree;
    }

    public String getListName() {
        return listName == null ? "" : listName;
    }

    public String getMainRegionalKey() {
        return mainRegionalKey == null ? "" : mainRegionalKey;
    }

    public String getPageNumber() {
        return pageNumber == null ? "" : pageNumber;
    }

    public List<String> getProducts() {
        return products == null ? Collections.emptyList() : products;
    }

    public String getRegionalKey() {
        return regionalKey == null ? "" : regionalKey;
    }

    /**
     * Counts the raw products list, not trackingProducts, so the two sizes can differ.
     */
    public int getSize() {
        return products.size();
    }

    public long getTotalNumber() {
        return 0;
    }

    /**
     * Returns the live list. setTrackingProducts stores whatever list it is given, null included,
     * by reference.
     */
    public List<TrackingProduct> getTrackingProducts() {
        return trackingProducts;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryTree(String categoryTree) {
        this.categoryTree = categoryTree;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setMainRegionalKey(String mainRegionalKey) {
        this.mainRegionalKey = mainRegionalKey;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRegionalKey(String regionalKey) {
        this.regionalKey = regionalKey;
    }

    public void setTrackingProducts(List<TrackingProduct> trackingProducts) {
        this.trackingProducts = trackingProducts;
    }
}
