/*
 * Fixes the view type to View and the data to a RecommendBaseComponent type, and builds the view
 * lazily. getView creates and caches the view on the first call, then runs onViewReady on every
 * call.
 */
package com.zalnotra.android.component.recommend.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

public abstract class RecommendBaseViewHolder<T extends RecommendBaseComponent> extends AbsAriseViewHolder<View, T> {
    public RecommendBaseViewHolder(@NonNull Context context, Class<? extends T> clazz) {
        super(context, clazz);
    }

    @Override
    @CallSuper
    protected void bindData(T data) {
    }

    public final View getView(@Nullable ViewGroup container) {
        if (view == null) {
            // The container is used only on this first call; later calls return the cached view
            // whatever container is passed.
            view = createView(container);
        }

        onViewReady(view);

        return view;
    }

    @CallSuper
    protected void onViewReady(@NonNull View component) {
    }
}
