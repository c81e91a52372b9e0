// Stands in for com.taobao.android.searchbaseframe.widget.ViewSetter of the search base frame: puts a widget's view
// into its place and takes it out. The widget calls onAddView/onRemoveView; implementations of the several versions
// override one of the other names (b/addView/setView/onViewAttached/addView4 to add, a/removeView/unsetView/
// onViewDetached to remove), which the two calls run in turn (each does nothing unless overridden).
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

    default void onAddView(android.view.View p0) {
        b(p0);
        addView(p0);
        addView4(p0);
        setView(p0);
        onViewAttached(p0);
    }

    default void onRemoveView(android.view.View p0) {
        a(p0);
        removeView(p0);
        unsetView(p0);
        onViewDetached(p0);
    }

    default void removeView(android.view.View p0) {
    }

    default void setView(android.view.View p0) {
    }

    default void unsetView(android.view.View p0) {
    }

    default void onViewAttached(android.view.View p0) {
    }

    default void onViewDetached(android.view.View p0) {
    }
}
