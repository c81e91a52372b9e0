/*
 * A RecyclerView that behaves like the stock one, except that asking for an item decoration at an
 * out-of-range index returns null instead of throwing.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * getItemDecorationAt() 越界时返回 null 而不是抛出异常的 RecyclerView
 */
public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FixedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only IndexOutOfBoundsException is caught, so with two decorations index 2 yields null and
     * callers must check for null; other exceptions still propagate.
     */
    @Override
    public ItemDecoration getItemDecorationAt(int index) {
        try {
            return super.getItemDecorationAt(index);
        } catch (IndexOutOfBoundsException ignored) { // index 越界时返回 null
        }
        return null;
    }
}
