/*
 * Supplies the vertical LinearLayout that hosts the footer mod views, and inserts or removes views
 * at the positions the mods' setters pass in.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class ListFooterViewImpl extends BaseWidgetView<LinearLayout, ListFooterPresenter> implements ListFooterView {

    /**
     * This field is set only in onCreateView, so the getter and the add and remove methods work
     * only after the view has been created.
     */
    private LinearLayout container;

    @Override
    public final LinearLayout getListFooterContainer() {
        return container;
    }

    @NonNull
    @Override
    public final LinearLayout onCreateView(@NonNull Activity activity, @Nullable ViewGroup rootView) {
        container = new LinearLayout(activity);
        // The layout takes the full width and wraps its height, so it grows as footer views are
        // added.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    @Override
    public final void removeFooterView(View view) {
        container.removeView(view);
    }

    @Override
    public final void addFooterView(int zIndex, View view) {
        // Inserts the view at zIndex among the current children, which moves any children at or
        // after that position one place later.
        container.addView(view, zIndex);
    }
}
