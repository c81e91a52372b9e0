/*
 * A CoordinatorLayout behavior that claims every touch event over its child, which must be a
 * RecyclerView. onInterceptTouchEvent always returns true, so CoordinatorLayout sends the rest of
 * each gesture to onTouchEvent, which passes it to the base Behavior.
 */
package com.zalnotra.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class RecommendRecyclerViewBehavior extends CoordinatorLayout.Behavior {

    public RecommendRecyclerViewBehavior() {
        super();
    }

    /**
     * This two-argument constructor lets the behavior be named in a layout_behavior attribute in
     * XML.
     */
    public RecommendRecyclerViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull CoordinatorLayout coordinatorLayout,
                                               @NonNull View child, @NonNull MotionEvent ev) {
        // The cast checks only the child's type and its result is not used; any other kind of
        // child throws ClassCastException.
        RecyclerView temp = (RecyclerView) child;
        return true;
    }

    @Override
    public final boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child,
                                      @NonNull MotionEvent ev) {
        return super.onTouchEvent(parent, (RecyclerView) child, ev);
    }
}
