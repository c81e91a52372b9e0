// Stands in for com.taobao.android.searchbaseframe.widget.IView of the search base frame: the view side of a widget,
// made of a root view of type ROOT, driven by a presenter.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.ViewGroup;

public interface IView<ROOT, PRESENTER> {
    ROOT getView();

    /** Makes the root view (declared Object: some views declare it so). */
    default Object createView(Activity activity, ViewGroup parent) {
        return getView();
    }

    default void setPresenter(PRESENTER presenter) {
    }

    default PRESENTER getPresenter() {
        return null;
    }

    default void destroy() {
    }
}
