// Stands in for com.taobao.message.msgboxtree.task.action.data.ListData of the message SDK.
package com.taobao.message.msgboxtree.task.action.data;

public class ListData {
    public ListData() {
    }

    private Object _cursor;
    private Object _fetchType;
    private boolean _onlyStared;
    private boolean _onlyUnread;
    private Object _pageSize;
    private int _pagingNodeType;

    public long getCursor() {
        return _cursor instanceof Number ? ((Number) _cursor).longValue() : 0L;
    }

    private String _extData;
    private int _pagingMode;

    public String getExtData() {
        return _extData;
    }

    public void setExtData(String extData) {
        _extData = extData;
    }

    public int getPagingMode() {
        return _pagingMode;
    }

    public void setPagingMode(int pagingMode) {
        _pagingMode = pagingMode;
    }

    @SuppressWarnings("unchecked")
    public <T> T getFetchType() {
        return (T) _fetchType;
    }

    public int getPageSize() {
        return _pageSize instanceof Number ? ((Number) _pageSize).intValue() : 0;
    }

    public boolean isAllPage() {
        return false;
    }

    public boolean isOnlyStared() {
        return _onlyStared;
    }

    public boolean isOnlyUnread() {
        return _onlyUnread;
    }

    public void setCursor(Object cursor) {
        _cursor = cursor;
    }

    public void setFetchType(Object fetchType) {
        _fetchType = fetchType;
    }

    public void setOnlyStared(boolean onlyStared) {
        _onlyStared = onlyStared;
    }

    public void setOnlyUnread(boolean onlyUnread) {
        _onlyUnread = onlyUnread;
    }

    public void setPageSize(Object pageSize) {
        _pageSize = pageSize;
    }

    public void setPagingNodeType(int pagingNodeType) {
        _pagingNodeType = pagingNodeType;
    }
}
