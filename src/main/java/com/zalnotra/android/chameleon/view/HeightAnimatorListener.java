/*
 * Animator listener for ExpandableTextWidget: each update writes the animated int into the text
 * view's layout height and requests a new layout, so the widget must already have rendered its
 * text view.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandableTextWidget widget;

    HeightAnimatorListener(ExpandableTextWidget expandableTextWidget) {
        this.widget = expandableTextWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (Integer)valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = widget.textView.getLayoutParams();
        layoutParams.height = height;
        this.widget.requestLayout();
    }
}
