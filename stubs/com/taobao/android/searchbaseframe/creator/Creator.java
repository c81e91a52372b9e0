// Stands in for com.taobao.android.searchbaseframe.creator.Creator of the search base frame: a factory that makes
// one widget, view or presenter from its parameter.
package com.taobao.android.searchbaseframe.creator;

public interface Creator<P, R> {
    R create(P param);
}
