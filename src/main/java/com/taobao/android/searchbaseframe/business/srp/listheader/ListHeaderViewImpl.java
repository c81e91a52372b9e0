/*
 * Supplies the vertical LinearLayout that hosts the header mod views, and adds or removes views
 * when each mod's setter asks.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class ListHeaderViewImpl extends BaseWidgetView<LinearLayout, ListHeaderPresenter> implements ListHeaderView {

    /**
     * This field is set only in onCreateView, so the getter and the add and remove methods work
     * only after the view has been created.
     */
    private LinearLayout container;

    @Override
    public final ViewGroup getListHeaderContainer() {
        return container;
    }

    @NonNull
    @Override
    public final LinearLayout onCreateView(@NonNull Activity activity, @Nullable ViewGroup rootView) {
        container = new LinearLayout(activity);
        // The layout takes the full width and wraps its height, so it grows as header views are
        // added.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    @Override
    public final void addHeaderView(int zIndex, View view) {
        // Appends the view after any existing children, so header views appear in the order their
        // mods add them.
        container.addView(view);
    }

    @Override
    public final void removeHeaderView(View view) {
        container.removeView(view);
    }
}
