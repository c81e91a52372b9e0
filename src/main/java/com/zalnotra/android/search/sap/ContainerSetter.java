/*
 * ViewSetter over a wrapped view that must be a ViewGroup. a empties that view regardless of its
 * argument, and b appends the given view to it.
 */
package com.zalnotra.android.search.sap;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ContainerSetter implements ViewSetter {
    final View view;

    ContainerSetter(View view) {
        this.view = view;
    }

    @Override
    public final void a(@NonNull View view) {
        ((ViewGroup) this.view).removeAllViews();
    }

    @Override
    public final void b(@NonNull View view) {
        ((ViewGroup) this.view).addView(view);
    }
}
