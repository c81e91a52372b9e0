/*
 * Declares a category widget over a ViewGroup view and an Object model. getView returns null and
 * setTitle stores nothing, so it keeps no state of its own.
 */
package com.zalnotra.android.category.listitem;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class CategoryItemView
    extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, Object> {


    @Override
    public ViewGroup getView() {
        return null;
    }

    @Override
    public final Object i0(Activity activity, @Nullable ViewGroup parentView) {
        return null;
    }

    public void setTitle(String text) {

    }

}
