/*
 * Builds the footer container as a vertical LinearLayout and inserts or removes footer item views
 * in it. createView must run before the other methods, since container stays null until then;
 * removal matches the exact view instance.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class RcmdListFooterView extends BaseWidgetView<LinearLayout, ListFooterPresenter> implements ListFooterView {

    private LinearLayout container;

    @Override
    public final LinearLayout getContainer() {
        return container;
    }

    @Override
    public final Object createView(Activity context, @Nullable ViewGroup parent) {
        container = new LinearLayout(context);
        // Full parent width with wrapped height, so the footer grows with its stacked item views.
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }


    @Override
    public final void removeItemView(View view) {
        container.removeView(view);
    }

    @Override
    public final void addItemView(int index, View view) {
        // The view goes to the given child index, shifting any later children down one slot.
        container.addView(view, index);
    }
}
