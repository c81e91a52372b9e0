package com.zalnotra.android.videoproduction.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list row of the video screens, with a typed view lookup. */
public abstract class BaseVH extends RecyclerView.ViewHolder {

    public BaseVH(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The view type comes from the assignment and is not checked, so a view of another type throws
     * ClassCastException there. An id not in the row gives null.
     */
    protected <V extends View> V findView(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
