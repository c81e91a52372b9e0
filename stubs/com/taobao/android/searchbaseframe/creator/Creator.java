package com.taobao.android.searchbaseframe.creator;

// Stands in for com.taobao.android.searchbaseframe.creator.Creator of the search base frame, which the first commit uses but does not hold.
public interface Creator<A, B> {

    default Object create(Object p0) {
        return null;
    }
}
