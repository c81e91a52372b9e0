/*
 * ViewGroup that places visible children left to right and wraps to a new line when the next child
 * would pass the right padding edge, unless single-line mode is set. onMeasure and onLayout follow
 * the same walk: advance x by the child's margins, width and item spacing, and on a wrap reset x
 * to the start padding. Each new line begins lineSpacing below the bottom of the previous child.
 * Layout mirrors the positions for right-to-left direction, and GONE children take no space.
 */
package com.zalnotra.android.traffic.landingpage.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.zalnotra.android.traffic.FlowLayoutAttrs;

public class XFlowLayout extends ViewGroup {

    private int lineSpacing;
    private int itemSpacing;
    private boolean singleLine = false;

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, FlowLayoutAttrs.attrs, 0, 0);

        // Indexes 1, 0 and 2 read line spacing, item spacing and the single-line flag from
        // FlowLayoutAttrs.attrs; missing values keep 0 and false.
        lineSpacing = a.getDimensionPixelSize(1, 0);
        itemSpacing = a.getDimensionPixelSize(0, 0);
        singleLine = a.getBoolean(2, singleLine);

        // The TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        int x, y;
        // Positions are worked out from the start edge and, for RTL, mirrored against the view
        // width when each child is placed.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        x = isRtl ? getPaddingRight() : getPaddingLeft();
        y = getPaddingTop();
        // The wrap limit is the view width minus the end padding, in parent-relative coordinates.
        int right = (r - l) - (isRtl ? getPaddingLeft() : getPaddingRight());
        // bottom of the last laid-out child; the next line starts below it
        int childBottom = y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LayoutParams params = child.getLayoutParams();
                int startMargin = 0;
                int endMargin = 0;
                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) params;
                    startMargin = lp.getMarginStart();
                    endMargin = lp.getMarginEnd();
                }
                int childLeft = x + startMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                // Example with no padding or margins, width 300, item spacing 10 and children 120
                // wide: the first child spans 0-120 and x becomes 130, the second spans 130-250
                // and x becomes 260, and the third would end at 380, so it wraps to x 0.
                if (!singleLine && right < childRight) {
                    x = isRtl ? getPaddingRight() : getPaddingLeft();
                    // The new line starts below the previous child's bottom, not below the tallest
                    // child in the line.
                    y = childBottom + lineSpacing;
                    childLeft = x + startMargin;
                    childRight = childLeft + child.getMeasuredWidth();
                }
                childBottom = y + child.getMeasuredHeight();
                if (isRtl) {
                    // Mirroring in a width of 300 turns a 0-120 span into 180-300.
                    child.layout((r - l) - childRight, y, (r - l) - childLeft, childBottom);
                } else {
                    child.layout(childLeft, y, childRight, childBottom);
                }
                x += startMargin + endMargin
                        + child.getMeasuredWidth() + itemSpacing;
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // With UNSPECIFIED there is no width limit, so children never wrap during measuring.
        int widthLimit = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY)
                ? widthSize : Integer.MAX_VALUE;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // bottom of the last measured child; the next line starts below it
        int childBottom = y;
        int maxX = widthLimit - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Children are measured against the parent's own specs before their width is used
                // for wrapping.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams params = child.getLayoutParams();
                int startMargin = 0;
                int endMargin = 0;
                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) params;
                    startMargin += lp.leftMargin;
                    endMargin += lp.rightMargin;
                }
                int childRight = x + startMargin + child.getMeasuredWidth();
                // This is the same wrap test as in onLayout, using the padding-adjusted maxX as
                // the limit.
                if (childRight > maxX && !singleLine) {
                    x = getPaddingLeft();
                    y = childBottom + lineSpacing;
                }
                childRight = x + startMargin + child.getMeasuredWidth();
                childBottom = y + child.getMeasuredHeight();
                // The content width is the farthest right edge reached by any child.
                if (childRight > width) {
                    width = childRight;
                }
                x += startMargin + endMargin + child.getMeasuredWidth() + itemSpacing;
            }
        }
        switch (widthMode) {
            // Integer.MIN_VALUE is the value of MeasureSpec.AT_MOST, so the content width is
            // capped at the available size.
            case Integer.MIN_VALUE:
                width = Math.min(width, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
        }

        switch (heightMode) {
            case Integer.MIN_VALUE:
                // The content height is the bottom of the last placed child, capped under AT_MOST.
                height = Math.min(childBottom, heightSize);
                break;

            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;

            case MeasureSpec.UNSPECIFIED:
            default:
                height = childBottom;
        }

        setMeasuredDimension(width, height);
    }

    protected int getItemSpacing() {
        return itemSpacing;
    }

    protected int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * The setters only store the value and do not request a new layout.
     */
    protected void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    protected void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * When true, every child stays on the first line, even past the right edge.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
}
