/*
 * Holds one page of home or listing content as a serializable value: its modules, the current and
 * next segment ids used for paging, search metadata and an optional web container. Several string
 * getters and the module getter return empty values instead of null, so callers can use them
 * without checks. errorPage builds a page with one retry module, and isErrorPage recognizes that
 * exact shape, so the two must change together. isFirstSegment treats any current segment id below
 * 1 as the first segment.
 */
package com.zalnotra.core.network.entity.homepage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.network.entity.search.SearchSuggestion;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HomePage implements Serializable {
    private Actions actions;
    private String brandId;
    private String bucketId;
    private String categoryId;
    private String categoryTree;
    /**
     * Defaults to -1, so a page whose segment was never set counts as the first segment, since -1
     * < 1.
     */
    private int curSegmentId = -1;
    private boolean hasActions;
    private String icon;
    private int id;
    private boolean internalSearchResultType;
    private String key;
    private String mainRegionalKey;
    private String model;
    private List<HPModule> modules;
    /**
     * Also defaults to -1; errorPage sets it to 0 instead.
     */
    private int nextSegmentId = -1;
    private String regionalKey;
    private int resultsCount;
    private String rn;
    private String screenId;
    private SearchResultsInfo searchResultsInfo;
    private SearchSuggestion searchSuggestion;
    private String sellerId;
    private boolean isSIS;
    private String title;
    private long totalNumber = 0;
    private Date updatedAt;
    private WebContainer webContainer;

    /**
     * The current id -1 makes isFirstSegment return true, and the single RETRY_VIEW module makes
     * isErrorPage return true. Collections.singletonList is immutable, so adding to getModules()
     * on this page throws UnsupportedOperationException.
     */
    public static HomePage errorPage() {
        HomePage errorPage = new HomePage();
        errorPage.setCurSegmentId(-1);
        errorPage.setNextSegmentId(0);
        HPModule errorModule = new HPModule(HPModuleType.RETRY_VIEW);
        List<HPModule> hpModules = Collections.singletonList(errorModule);
        errorPage.setModules(hpModules);
        return errorPage;
    }

    public Actions getActions() {
        return actions;
    }

    public String getBrandId() {
        return brandId;
    }

    /**
     * Like getMainRegionalKey, getRegionalKey, getRn and getTitle, this returns "" in place of
     * null; the other reference getters can return null.
     */
    public String getBucketId() {
        return bucketId != null ? bucketId : "";
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTree() {
        return categoryTree;
    }

    public int getCurSegmentId() {
        return curSegmentId;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getMainRegionalKey() {
        return mainRegionalKey != null ? mainRegionalKey : "";
    }

    public String getModel() {
        return model;
    }

    public List<HPModule> getModules() {
        // Falls back to an immutable empty list when modules was never set or was set to null, so
        // callers can iterate without a null check.
        return modules != null ? modules : Collections.<HPModule>emptyList();
    }

    public int getNextSegmentId() {
        return nextSegmentId;
    }

    public String getRegionalKey() {
        return regionalKey != null ? regionalKey : "";
    }

    public int getResultsCount() {
        return resultsCount;
    }

    public String getRn() {
        return rn != null ? rn : "";
    }

    public String getScreenId() {
        return screenId;
    }

    public SearchResultsInfo getSearchResultsInfo() {
        return searchResultsInfo;
    }

    /**
     * Returns a single SearchSuggestion despite the plural name, or null when none was set.
     */
    @Nullable
    public SearchSuggestion getSearchSuggestions() {
        return searchSuggestion;
    }

    public String getSellerId() {
        return sellerId;
    }

    @NonNull
    public String getTitle() {
        return title != null ? title : "";
    }

    public long getTotalNumber() {
        return totalNumber;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public WebContainer getWebContainer() {
        return webContainer;
    }

    /**
     * True only for exactly one module whose type is RETRY_VIEW; an empty page, or a retry module
     * alongside other modules, is not an error page.
     */
    public boolean isErrorPage() {
        List<HPModule> modules = getModules();
        return modules.size() == 1 && modules.get(0).getType() == HPModuleType.RETRY_VIEW;
    }

    /**
     * Example: a current id of -1 or 0 gives true, and 1 gives false.
     */
    public boolean isFirstSegment() {
        return getCurSegmentId() < 1;
    }

    public boolean isHasActions() {
        return hasActions;
    }

    public boolean isInternalSearchResultType() {
        return internalSearchResultType;
    }

    public boolean isShopInShop() {
        return isSIS;
    }

    /**
     * Needs a non-null container whose url is non-empty; a container with only params does not
     * make this a web page.
     */
    public boolean isWebPage() {
        return webContainer != null && webContainer.isValid();
    }

    /**
     * Keeps hasActions in step with whether actions is non-null; setHasActions can still set the
     * flag on its own afterwards.
     */
    public void setActions(Actions actions) {
        this.hasActions = (actions != null);
        this.actions = actions;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryTree(String categoryTree) {
        this.categoryTree = categoryTree;
    }

    public void setCurSegmentId(int curSegmentId) {
        this.curSegmentId = curSegmentId;
    }

    public void setHasActions(boolean hasActions) {
        this.hasActions = hasActions;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInternalSearchResultType(boolean isInternalSearch) {
        this.internalSearchResultType = isInternalSearch;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMainRegionalKey(String mainRegionalKey) {
        this.mainRegionalKey = mainRegionalKey;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModules(List<HPModule> modules) {
        this.modules = modules;
    }

    public void setNextSegmentId(int nextSegmentId) {
        if (this.curSegmentId == nextSegmentId) {
            this.nextSegmentId = -1;
        }
        this.nextSegmentId = nextSegmentId;
    }

    public void setRegionalKey(String regionalKey) {
        this.regionalKey = regionalKey;
    }

    public void setResultsCount(int resultsCount) {
        this.resultsCount = resultsCount;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setSearchResultsInfo(SearchResultsInfo searchResultsInfo) {
        this.searchResultsInfo = searchResultsInfo;
    }

    public void setSearchSuggestions(@Nullable SearchSuggestion searchSuggestion) {
        this.searchSuggestion = searchSuggestion;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * Sets the flag that isShopInShop reads.
     */
    public void setSis(boolean isSIS) {
        this.isSIS = isSIS;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNumber(long totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWebContainer(WebContainer webContainer) {
        this.webContainer = webContainer;
    }

    /**
     * Returns the raw title, which can be null, unlike getTitle, which maps null to "".
     */
    @Override
    public String toString() {
        return title;
    }
}
