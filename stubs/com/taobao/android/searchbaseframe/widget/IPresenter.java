// Stands in for com.taobao.android.searchbaseframe.widget.IPresenter of the search base frame: the logic side of a
// widget, bound to its view and widget.
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

public interface IPresenter<VIEW, WIDGET> {
    default void attach(IView view, BaseWidget widget, SCore core) {
    }

    default void init() {
    }

    default void destroy() {
    }
}
