// Stand-in for com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout of the search base frame: the result
// page header. Children are stacked top to bottom, each with a level (LayoutParams.level); sliding moves the header
// up by an offset (<= 0) at most to the level that stays on screen: getLevelOffset(level) is minus the height of the
// children above the first child of that level. Offset changes go to the move listener.
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideFrameLayout extends FrameLayout {

    /** Told the header's offset whenever it changes. */
    public interface AppBarMoveListner {
        void onAppBarMove(int offset);
    }

    /** A child's level: children of a lower level slide away first. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int level;

        public LayoutParams() {
            super(MATCH_PARENT, WRAP_CONTENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                level = ((LayoutParams) source).level;
            }
        }
    }

    private int offset;
    private int stayOnScreenLevel;
    private boolean standaloneSearchBar;
    private AppBarMoveListner moveListener;
    private ValueAnimator animator;

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected LayoutParams createDefaultSlideParams() {
        return new LayoutParams();
    }

    public LayoutParams createSlideParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams copySlideParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return createDefaultSlideParams();
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createSlideParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copySlideParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(width, resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            child.layout(getPaddingLeft() + lp.leftMargin, y, getPaddingLeft() + lp.leftMargin + child.getMeasuredWidth(),
                    y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    /** The offset that hides every child above the first child of the level (0 or less). */
    public int getLevelOffset(int level) {
        int hidden = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childLevel = lp instanceof LayoutParams ? ((LayoutParams) lp).level : 0;
            if (childLevel >= level) {
                break;
            }
            hidden += child.getHeight();
        }
        return -hidden;
    }

    public int getCurrentOffset() {
        return offset;
    }

    /** Moves the header to the offset (kept between the stay-on-screen level's offset and 0). */
    public void setOffset(int newOffset) {
        int min = getLevelOffset(stayOnScreenLevel);
        int clamped = Math.max(min, Math.min(0, newOffset));
        if (clamped == offset) {
            return;
        }
        int delta = offset - clamped;
        offset = clamped;
        setTranslationY(offset);
        scrollPartnerBy(delta);
        if (moveListener != null) {
            moveListener.onAppBarMove(offset);
        }
    }

    public void animateToOffset(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void setAppBarMoveListner(AppBarMoveListner listener) {
        moveListener = listener;
    }

    public void setStayOnScreenLevel(int level) {
        stayOnScreenLevel = level;
    }

    public void setStandaloneSearchBar(boolean standalone) {
        standaloneSearchBar = standalone;
    }

    public boolean isStandaloneSearchBar() {
        return standaloneSearchBar;
    }

    /** The lowest offset a fling may reach. */
    protected int getMinFlyScrollOffset() {
        return getLevelOffset(stayOnScreenLevel);
    }

    /** After a drag: subclasses snap to a position. */
    protected void settle() {
    }

    protected void onSlideStarted() {
    }

    protected void onSlideStopped() {
    }

    /** The header moved up by dy: subclasses move the content below with it. */
    protected void scrollPartnerBy(int dy) {
    }
}
