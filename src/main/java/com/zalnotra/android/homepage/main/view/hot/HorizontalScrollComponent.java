/*
 * RecyclerView for the outer hot-list pager that reports it can scroll horizontally in both
 * directions.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalScrollComponent extends RecyclerView {

    public HorizontalScrollComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        // Answers yes even at either end of the list, for any direction value.
        return true;
    }

}
