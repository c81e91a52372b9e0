/*
 * Measures and places the visible children in rows, filling each row left to right and starting a
 * new one when the next child would pass the inner width. onMeasure and onLayout run the same wrap
 * test, onLayout against the width it is finally given, so both walk the children in the same
 * order and agree on where each row breaks.
 */
package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when a child does not fit; rows are
 * separated by the vertical gap.
 */
public class FlowLayout2 extends ViewGroup {

    private int verticalGap;

    public FlowLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalGap(int gap) {
        this.verticalGap = gap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit to wrap against, so all children stay on one
        // row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check puts a child wider than the row on a row of its own instead of
            // leaving an empty row before it.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + verticalGap;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row adds its height without a trailing gap: rows 40 and 30 tall with a gap of 8
        // give 40 + 8 + 30 = 78.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Here the width comes from the final bounds, so there is no unbounded case to skip.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + verticalGap;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
