/*
 * Adapts a LasPageModel and a LasDatasource into the framework widget model and carries the search
 * page's fixed values: title, origin URL and screen, search type, params and screen type. Shop,
 * category, business and tracking values are read and written through the page model. Each
 * constructor installs a model creator that builds, for a tab name, a new adapter with the same
 * page model and values but its own tab-bound datasource.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;

import com.zalnotra.catalog.tracker.ScreenType;
import com.zalnotra.core.catalog.SearchParams;
import com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

import java.util.Map;

/**
 * Model adapter for LAS
 */
public class LasModelAdapter extends WidgetModelAdapter<LasDatasource> {

    private final String title;
    private final String originUrl;
    private final String searchType;
    private final String originScreen;
    private final LasPageModel pageModel;
    private final SearchParams params;
    private final ScreenType screenType;
    private String sceneType;

    /**
     * Leaves screenType null; its tab creator calls this same constructor, so adapters made for
     * tabs also have no screen type.
     */
    public LasModelAdapter(@NonNull final LasPageModel pageModel, @NonNull final LasDatasource datasource, SearchParams params, String title, String originUrl, String searchType, String originPageName) {
        super(pageModel, datasource);
        this.pageModel = pageModel;
        this.params = params;
        this.title = title;
        this.originUrl = originUrl;
        this.searchType = searchType;
        this.originScreen = originPageName;
        this.screenType = null;
        this.setModelCreator(new IWidgetModelCreator() {
            @Override
            public final LasModelAdapter a(String tabName) {
                // Each tab gets a new LasDatasource that reuses the original's session id manager
                // and is bound to the tab name before the adapter is built.
                return new LasModelAdapter(
                        pageModel,
                        LasDatasourceAdapter.bindTabDatasource(getSearchContext(), new LasDatasource(datasource.getSessionIdManager()), tabName, true),
                        params, title, originUrl, searchType, originScreen);
            }
        });
    }

    /**
     * Same as the constructor above, except that the tab creator passes screenType on to every tab
     * adapter.
     */
    public LasModelAdapter(@NonNull final LasPageModel pageModel, @NonNull final LasDatasource datasource, SearchParams params, String title, String originUrl, String searchType, String originPageName, ScreenType screenType) {
        super(pageModel, datasource);
        this.pageModel = pageModel;
        this.params = params;
        this.title = title;
        this.originUrl = originUrl;
        this.searchType = searchType;
        this.originScreen = originPageName;
        this.screenType = screenType;
        this.setModelCreator(new IWidgetModelCreator() {
            @Override
            public final LasModelAdapter a(String tabName) {
                return new LasModelAdapter(
                        pageModel,
                        LasDatasourceAdapter.bindTabDatasource(getSearchContext(), new LasDatasource(datasource.getSessionIdManager()), tabName, true),
                        params, title, originUrl, searchType, originScreen,screenType);
            }
        });
    }

    /** The page's search context (always a LasSearchContext, see LasPageModel). */
    @Override
    public LasSearchContext getSearchContext() {
        // Throws ClassCastException if the base returns a context of another type.
        return (LasSearchContext) super.getSearchContext();
    }

    public String getBizParams() {
        return pageModel.getBizParams();
    }

    public String getOriginScreen() {
        return originScreen;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getPageTitle() {
        // An empty string stands in for the title while the current datasource has no last result.
        if (getCurrentDatasource().getLastSearchResult() == null) {
            return "";
        }
        return getCurrentDatasource().getLastSearchResult().getTitle();
    }

    public SearchParams getParams() {
        return params;
    }

    public String getSceneType() {
        return sceneType;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getUtParams() {
        return pageModel.getUtParams();
    }

    /**
     * Shop, category, business and tracking values live in the page model that every tab adapter
     * made by the creator shares, so a setter called on one adapter shows through all of them.
     */
    public final boolean isInShop() {
        return pageModel.isInShop();
    }

    /**
     * Held per adapter, so adapters made for new tabs start with false, just as sceneType starts
     * null.
     */
    private boolean alwaysSearchBarShowTop;

    /** Whether the search bar stays on top while the list scrolls. */
    public boolean isAlwaysSearchBarShowTop() {
        return alwaysSearchBarShowTop;
    }

    public void setIsAlwaySearchBarShowTop(boolean showTop) {
        this.alwaysSearchBarShowTop = showTop;
    }

    /** A search inside one store. */
    public final boolean isStoreSearch() {
        return isInShop();
    }

    public final boolean isCategorySearch() {
        return isCategory();
    }

    public final boolean isCategory() {
        return pageModel.isCategory();
    }

    public void setBizParams(String bizParams) {
        pageModel.setBizParams(bizParams);
    }

    public void setInShop(boolean isShopSearch) {
        pageModel.setInShop(isShopSearch);
    }

    public void setIsCategory(boolean isCategory) {
        pageModel.setIsCategory(isCategory);
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setUtParams(Map<String, String> utParams) {
        pageModel.setUtParams(utParams);
    }
}
