package com.taobao.android.searchbaseframe.datasource.impl;

// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult of the search base frame, which the first commit uses but does not hold.
public class BaseSearchResult {
    public BaseSearchResult() {
    }

    private boolean _cache;
    private com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean _mainInfo;
    private boolean _preLoad;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public BaseSearchResult(android.os.Parcel p0) {
    }

    public void addCell(com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public void addMod(String p0, Object p1) {
    }

    public Object c() {
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void getCell(int p0) {
    }

    public int getCells() {
        return 0;
    }

    public int getCellsCount() {
        return 0;
    }

    public com.taobao.android.searchbaseframe.net.ResultError getError() {
        return null;
    }

    public Object getMainInfo() {
        return _mainInfo;
    }

    public com.taobao.android.searchbaseframe.parse.TypedBean getMod(String p0) {
        return null;
    }

    public Object getMods() {
        return null;
    }

    public int getPageNo() {
        return 0;
    }

    public java.util.List getTabs() {
        return null;
    }

    public void getTemplates() {
    }

    public com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean getThemeBean() {
        return null;
    }

    public boolean hasListResult() {
        return false;
    }

    public boolean isFailed() {
        return false;
    }

    public boolean isNew() {
        return false;
    }

    public boolean isSuccess() {
        return false;
    }

    public void setCache(boolean p0) {
        _cache = p0;
    }

    public void setMainInfo(com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean p0) {
        _mainInfo = p0;
    }

    public void setPreLoad(boolean p0) {
        _preLoad = p0;
    }

    public void writeToParcel(android.os.Parcel p0, int p1) {
    }
}
