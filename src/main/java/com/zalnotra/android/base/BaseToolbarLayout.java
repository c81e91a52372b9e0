/*
 * Creates the subclass's toolbar view in the constructor and adds it as a child, pushed down by
 * the status bar margin dimension. getContentView returns that same instance, cast to the type
 * parameter.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldelio.android.R;

/**
 * A layout that hosts the view created by {@link #createToolbar()},
 * placed below the status bar margin.
 *
 * @see #getContentView()
 */
public abstract class BaseToolbarLayout<T extends View> extends FrameLayout {

    private T contentView;

    private boolean applyStatusBarMargin = true;

    public BaseToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // createToolbar runs before any subclass field initializers or constructor body, so it
        // cannot rely on subclass state. The cast to T is unchecked.
        contentView = (T) createToolbar();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        FrameLayout.LayoutParams targetLayoutParams = null;
        // Frame params already on the view are kept and only their top margin is overwritten. Any
        // other params type is replaced by full width and wrap-content height.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            targetLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
            targetLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        targetLayoutParams.topMargin = applyStatusBarMargin ? getResources().getDimensionPixelOffset(R.dimen.laz_ui_default_statusbar_margin) : 0;
        addView(contentView, targetLayoutParams);
    }

    public abstract LazToolbar createToolbar();

    public T getContentView() {
        return contentView;
    }
}
