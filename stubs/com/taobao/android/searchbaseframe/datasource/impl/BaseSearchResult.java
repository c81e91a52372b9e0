// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult of the search base frame: one
// page of search results: its cells (list items), named modules, tabs, templates, main info and layout theme, as
// the parser fills them in.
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
    private Object searchConfig;
    private boolean cache;
    private boolean preLoad;
    private boolean isNew = true;
    private String firstPvid;
    private com.taobao.android.searchbaseframe.SCore core;
    private final Map<String, String> rawMods = new HashMap<>();

    /** Which module of the answer to parse, and whether its absence is logged. */
    public static class ModParseConfig {
        public String key;
        public boolean logLost;

        public ModParseConfig(String key, boolean logLost) {
            this.key = key;
            this.logLost = logLost;
        }

        public static ModParseConfig create(String key) {
            return new ModParseConfig(key, false);
        }

        public ModParseConfig setLogLost(boolean logLost) {
            this.logLost = logLost;
            return this;
        }
    }

    public BaseSearchResult() {
    }

    public BaseSearchResult(com.taobao.android.searchbaseframe.SCore core, boolean isNew) {
        this.core = core;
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

    /** Puts the cell at the given place of the list. */
    public void addCell(BaseCellBean cell, int index) {
        cells.add(index, cell);
    }

    public void addCell(BaseCellBean cell) {
        cells.add(cell);
    }

    public BaseCellBean getCell(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    public List<BaseCellBean> getCells() {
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

    /** How many results the whole search has (from the main info; 0 without one). */
    public int getTotalResult() {
        return mainInfo != null ? mainInfo.totalResult : 0;
    }

    public Object getMainInfoExt() {
        return null;
    }

    /** Which modules go in which header area: the main info's layout. */
    public ResultLayoutInfoBean getThemeBean() {
        return mainInfo != null ? mainInfo.layoutInfo : null;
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

    /** The core the result was made in. */
    public com.taobao.android.searchbaseframe.SCore c() {
        return core;
    }

    public void setCore(com.taobao.android.searchbaseframe.SCore core) {
        this.core = core;
    }

    /** Keeps a module's raw JSON text. */
    public void addRawMod(String name, String json) {
        rawMods.put(name, json);
    }

    public String getRawMod(String name) {
        return rawMods.get(name);
    }

    @SuppressWarnings("unchecked")
    public void setTemplates(Map templates) {
        this.templates.clear();
        if (templates != null) {
            this.templates.putAll(templates);
        }
    }

    public int getPageNo() {
        return 1;
    }

    public String getFirstPvid() {
        return firstPvid;
    }
}
