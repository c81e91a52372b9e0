/*
 * Adds a widget's view straight into the top-style container. Removal is unsupported and throws.
 */
package com.zalnotra.android.search.sap.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 搜索sap页top style callback.
 */
final class TopStyleViewSetter implements ViewSetter {
    final ViewGroup container;

    TopStyleViewSetter(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onRemoveView(@NonNull View v) {
        throw new IllegalStateException("what are you doing?");
    }

    @Override
    public void onAddView(@NonNull View main) {
        // Appends after any existing children, so views appear in the order they were added.
        container.addView(main);
    }
}
