package com.taobao.android.searchbaseframe.business;

// Stands in for com.taobao.android.searchbaseframe.business.ListCellHolder of the search base frame, which the first commit uses but does not hold.
public class ListCellHolder {
    public ListCellHolder() {
    }

    public Object playVideo() {
        return null;
    }

    public Object stopVideo() {
        return null;
    }
}
