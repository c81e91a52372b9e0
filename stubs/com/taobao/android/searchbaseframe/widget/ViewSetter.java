// Stands in for com.taobao.android.searchbaseframe.widget.ViewSetter of the search base frame: puts a widget's view
// into its place and takes it out. The widget calls onAddView/onRemoveView; implementations of the several versions
// override one of the other names (b/addView/setView/onViewAttached/addView4 to add, a/removeView/unsetView/
// onViewDetached to remove), which the two calls run in turn (each does nothing unless overridden).
package com.taobao.android.searchbaseframe.widget;

public interface ViewSetter {

    default void a(android.view.View view) {
    }

    default void addView(android.view.View view) {
    }

    default void addView4(android.view.View view) {
    }

    default void b(android.view.View view) {
    }

    default void onAddView(android.view.View view) {
        b(view);
        addView(view);
        addView4(view);
        setView(view);
        onViewAttached(view);
    }

    default void onRemoveView(android.view.View view) {
        a(view);
        removeView(view);
        unsetView(view);
        onViewDetached(view);
    }

    default void removeView(android.view.View view) {
    }

    default void setView(android.view.View view) {
    }

    default void unsetView(android.view.View view) {
    }

    default void onViewAttached(android.view.View view) {
    }

    default void onViewDetached(android.view.View view) {
    }
}
