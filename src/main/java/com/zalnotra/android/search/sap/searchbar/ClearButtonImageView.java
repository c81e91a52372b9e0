/*
 * AppCompatImageView subclass with the two-argument constructor used when inflating from XML,
 * which passes the context and attributes on to the parent.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ClearButtonImageView extends AppCompatImageView {
    public ClearButtonImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        new SparseArray<Float>();
    }
}
