// Stands in for com.taobao.android.searchbaseframe.widget.ViewSetter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public interface ViewSetter {

    default void a(android.view.View p0) {
    }

    default void addView(android.view.View p0) {
    }

    default void addView4(android.view.View p0) {
    }

    default void b(android.view.View p0) {
    }

    default android.app.Activity getIView() {
        return null;
    }

    default void onAddView(android.view.View p0) {
    }

    default void onRemoveView(android.view.View p0) {
    }

    default void removeView(android.view.View p0) {
    }

    default void setView(android.view.View p0) {
    }

    default void unsetView(android.view.View p0) {
    }
}
