/*
 * Implements ViewSetter with attach and detach callbacks that do nothing.
 * TopFilterWidget.openDropList hands it to the drop-list panel widget, so the setter takes no
 * action for that widget's view.
 */
package com.zalnotra.android.search.srp.topfilter;

import android.view.View;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class EmptyViewSetter implements ViewSetter {

    @Override
    public final void onViewAttached(View view) {

    }

    @Override
    public final void onViewDetached(View view) {

    }
}
