/*
 * Measures a horizontal row whose first two children are text views, so that the second keeps its
 * full width and the first gets only what is left. It runs the normal LinearLayout measurement,
 * then re-measures the second child against the whole available width. If that child needs more
 * than it was first given, it re-measures the first child capped at the remaining space.
 */
package com.alvavia.android.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class LazFrontTextEllipsizeLayout extends LinearLayout {

    public LazFrontTextEllipsizeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1 && (getChildAt(0) instanceof TextView) && (getChildAt(1) instanceof TextView) && getOrientation() == LinearLayout.HORIZONTAL) {
            int minWidth = 0;
            // The names are crossed: child0 is the second child and child1 the first.
            View child0 = getChildAt(1);
            View child1 = getChildAt(0);
            int rightMargin0 = 0;
            int rightMargin1 = 0;

            // Each margin figure is the sum of a child's left and right margins; if the params are
            // not margin params, the cast fails and the sum stays 0.
            try {
                int leftMargin0 = ((ViewGroup.MarginLayoutParams) child0.getLayoutParams()).leftMargin;
                int rightMargin00 = ((ViewGroup.MarginLayoutParams) child0.getLayoutParams()).rightMargin;
                rightMargin0 = rightMargin00 + leftMargin0;

                int leftMargin1 = ((ViewGroup.MarginLayoutParams) child1.getLayoutParams()).leftMargin;
                int rightMargin11 = ((ViewGroup.MarginLayoutParams) child1.getLayoutParams()).rightMargin;
                rightMargin1 = rightMargin11 + leftMargin1;
            } catch (Exception e) {
            }

            int textViewMinWidth = child0.getMeasuredWidth() + child0.getPaddingLeft() + child0.getPaddingRight() + rightMargin0;
            getChildAt(1).measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.AT_MOST), heightMeasureSpec);
            int newTextViewMinWidth = child0.getMeasuredWidth() + rightMargin0;
            int mainTextViewMinWidth = getMeasuredWidth();

            // For example, take a 300 px row where the second child first got 80 px but needs 120
            // px, with no padding or margins: the first child is re-measured with at most 300 -
            // 120 = 180 px.
            if (textViewMinWidth < newTextViewMinWidth) { // if text view out of layout
                minWidth = mainTextViewMinWidth - newTextViewMinWidth;
                minWidth -= rightMargin1;
                minWidth -= child1.getPaddingLeft() + child1.getPaddingRight();
                getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(minWidth, View.MeasureSpec.AT_MOST), heightMeasureSpec);
            }
        }
    }
}
