// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult of the search base frame, which
// the first commit uses but does not hold: one page of search results: its cells (list items), named modules,
// tabs, templates, main info and layout theme, as the parser fills them in.
package com.taobao.android.searchbaseframe.datasource.impl;

import android.os.Parcel;

import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSearchResult extends AbsSearchResult {
    protected final List<BaseCellBean> cells = new ArrayList<>();
    private final Map<String, TypedBean> mods = new HashMap<>();
    private final Map<String, Object> templates = new HashMap<>();
    private List tabs = new ArrayList();
    private ResultMainInfoBean mainInfo;
    private ResultLayoutInfoBean themeBean;
    private Object searchConfig;
    private boolean cache;
    private boolean preLoad;
    private boolean isNew = true;
    private String firstPvid;

    public BaseSearchResult() {
    }

    public BaseSearchResult(com.taobao.android.searchbaseframe.SCore core, boolean isNew) {
        this.isNew = isNew;
    }

    public BaseSearchResult(Parcel in) {
        cache = in.readInt() == 1;
        preLoad = in.readInt() == 1;
        firstPvid = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cache ? 1 : 0);
        out.writeInt(preLoad ? 1 : 0);
        out.writeString(firstPvid);
    }

    public int describeContents() {
        return 0;
    }

    public void addCell(BaseCellBean cell) {
        cells.add(cell);
    }

    public BaseCellBean getCell(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    public List getCells() {
        return cells;
    }

    public int getCellsCount() {
        return cells.size();
    }

    public boolean hasListResult() {
        return !cells.isEmpty();
    }

    public void addMod(String name, Object mod) {
        if (mod instanceof TypedBean) {
            mods.put(name, (TypedBean) mod);
        }
    }

    /** The module of that name, as the type the caller reads it as. */
    @SuppressWarnings("unchecked")
    public <T extends TypedBean> T getMod(String name) {
        return (T) mods.get(name);
    }

    public Map getMods() {
        return mods;
    }

    public Map getTemplates() {
        return templates;
    }

    public void setTabs(Object tabs) {
        this.tabs = tabs instanceof List ? (List) tabs : new ArrayList();
    }

    public List getTabs() {
        return tabs;
    }

    public void setMainInfo(ResultMainInfoBean mainInfo) {
        this.mainInfo = mainInfo;
    }

    public ResultMainInfoBean getMainInfo() {
        return mainInfo;
    }

    public Object getMainInfoExt() {
        return null;
    }

    public void setThemeBean(ResultLayoutInfoBean themeBean) {
        this.themeBean = themeBean;
    }

    public ResultLayoutInfoBean getThemeBean() {
        return themeBean;
    }

    public void setSearchConfig(Object searchConfig) {
        this.searchConfig = searchConfig;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isCache() {
        return cache;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean c() {
        return isNew;
    }

    public int getPageNo() {
        return 1;
    }

    public String getFirstPvid() {
        return firstPvid;
    }
}
