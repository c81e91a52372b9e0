package com.zaldelio.android.component.recommend.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommend.widget.TabAdapter;

/**
 * The "just for you" tab strip of the zaldelio home page: the tabs of TabAdapter, made for either
 * the legacy tab style (tall tabs, text may wrap) or the current one.
 */
public class ZaldelioTabAdapter extends TabAdapter {

    /** Whether the strip uses the legacy tab style. */
    public final boolean isLegacyTab;

    public ZaldelioTabAdapter(Context context, RecyclerView recyclerView, boolean isLegacyTab) {
        super(context, recyclerView);
        // Assigned only after super() returns, so the field still reads false if TabAdapter's
        // constructor calls an overridden method that reads it.
        this.isLegacyTab = isLegacyTab;
    }
}
