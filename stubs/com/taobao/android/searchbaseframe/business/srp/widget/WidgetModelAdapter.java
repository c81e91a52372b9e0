// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter of the search base frame:
// what a widget sees of the page: the page model, the datasource of its scope (a tab) and a creator of models for
// other tabs.
package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

public class WidgetModelAdapter<D extends BaseSearchDatasource> {
    private PageModel<D> pageModel;
    private D scopeDatasource;
    private IWidgetModelCreator modelCreator;
    private boolean active = true;
    private String tag;

    public WidgetModelAdapter() {
    }

    public WidgetModelAdapter(PageModel<D> pageModel, D scopeDatasource) {
        this.pageModel = pageModel;
        this.scopeDatasource = scopeDatasource;
    }

    public PageModel<D> getPageModel() {
        return pageModel;
    }

    public D getScopeDatasource() {
        return scopeDatasource;
    }

    public void setScopeDatasource(D datasource) {
        this.scopeDatasource = datasource;
    }

    public D getInitDatasource() {
        return pageModel != null ? pageModel.getInitDatasource() : scopeDatasource;
    }

    public D getCurrentDatasource() {
        return pageModel != null ? pageModel.getCurrentDatasource() : scopeDatasource;
    }

    public ISearchContext getSearchContext() {
        return pageModel != null ? pageModel.getSearchContext() : null;
    }

    public IWidgetModelCreator getModelCreator() {
        return modelCreator;
    }

    public void setModelCreator(IWidgetModelCreator modelCreator) {
        this.modelCreator = modelCreator;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isHeaderEnabled() {
        return true;
    }

    public boolean isShowSearchBar() {
        return true;
    }

    public boolean isSingleTab() {
        return false;
    }

    public boolean isStickySearchBar() {
        return false;
    }

    public boolean isTabHidden() {
        return false;
    }

    public boolean isTabDisabled() {
        return false;
    }
}
