package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.ModWidget of the search base frame, which the first commit uses but does not hold.
public interface ModWidget<A, B> {

    default void attachToContainer() {
    }

    default void bindData(com.taobao.android.searchbaseframe.parse.TypedBean p0) {
    }

    default void bindWithData(Object p0) {
    }

    default void destroy() {
    }

    default void ensureView() {
    }

    default android.app.Activity getActivity() {
        return null;
    }

    default com.taobao.android.searchbaseframe.widget.IWidgetHolder getParent() {
        return null;
    }

    default String getScopeTag() {
        return null;
    }

    default android.view.View getView() {
        return null;
    }

    default void removeFromContainer() {
    }
}
