/*
 * A sliding header for a CoordinatorLayout whose offset runs from a negative bottom limit up to 0,
 * and which moves a linked list, the partner, along with it. The attached Behavior lets a drag
 * start only when no visible child sets stopScroll, passes each drag delta to the partner, and
 * calls settle on release. Settling either snaps to the nearer of two offsets or moves down to the
 * partner's leading item. Nested list scrolling enters through applyScrollDelta, which damps
 * direction changes with a running total and clamps the offset, and settleAfterScroll snaps by
 * direction. A delegate hears when a slide starts or stops, and a one-shot task can be queued for
 * the next draw.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.taobao.android.searchbaseframe.uikit.appbar.HeaderBehavior;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SearchLog;

/**
 * 类AppBar的header布局
 */
@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {

    /**
     * Called from both onSlideStarted and onSlideStopped with no arguments, so an implementation
     * has to read the header's state itself.
     */
    public interface Delegate {
        void onStateChanged();
    }

    /**
     * The list that moves together with the header, and BaseSrpListView hands out its recycler
     * here. Each call that moves it runs stopScroll before scrollBy, so a running fling does not
     * fight the new movement.
     */
    public interface AppBarPartner {
        /** 最靠下的View所能达到的位置，Integer.MAX_VALUE表示无限制 */
        int getBottomItemOffset();

        /** 最靠上的View所能达到的位置，Integer.MAX_VALUE表示无限制 */
        int getLeadingItemOffset();

        /** 获取partner，可空 */
        @Nullable
        SearchAppBarLayout getPartner();

        /** 滑动之前的准备 */
        void prepareScroll();

        /** 将目标移动y个距离 */
        void scrollBy(int x, int y);

        /** 将partner设为target */
        void setPartner(@Nullable SearchAppBarLayout target);

        /** 停止滑动 */
        void stopScroll();
    }

    /**
     * Drag rules for the header: the base HeaderBehavior keeps the offset between getMinOffset and
     * getMaxOffset and calls the drag hooks below.
     */
    public static class Behavior extends HeaderBehavior {

        public Behavior() {
            super();
        }

        /**
         * @param attrs   附加属性数据
         */
        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected final boolean canDrag(SlideFrameLayout child) {
            // The cast relies on this behavior being attached only to a SearchAppBarLayout, as the
            // DefaultBehavior annotation does; any other child throws ClassCastException.
            SearchAppBarLayout appBar = (SearchAppBarLayout) child;
            if (appBar.getPartner() != null) {
                // The partner is prepared on every check, even when the loop below refuses the
                // drag.
                appBar.getPartner().prepareScroll();
            }

            boolean can = true;
            int childCount = appBar.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = appBar.getChildAt(i);
                // GONE children are skipped, so a hidden child with stopScroll does not block
                // dragging, while an INVISIBLE one still does.
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // 任一可见子View声明了stopScroll时不允许拖动
                if (params instanceof SearchAppBarLayout.LayoutParams
                        && ((SearchAppBarLayout.LayoutParams) params).stopScroll) {
                    can = false;
                    break;
                }
            }
            return can;
        }

        @Override
        protected final int getMinOffset(SlideFrameLayout child) {
            // The minimum is the bottom limit and the maximum is the resting top; a limit of -300
            // gives the range -300 to 0.
            return ((SearchAppBarLayout) child).getBottomLimit();
        }

        @Override
        protected final int getMaxOffset(SlideFrameLayout abl) {
            // Offset 0 is the resting position, so the header never slides below where it was laid
            // out.
            return 0;
        }

        @Override
        protected final void onDragScroll(int dy, SlideFrameLayout child) {
            SearchAppBarLayout appBar = (SearchAppBarLayout) child;
            AppBarPartner partner = appBar.getPartner();
            // Only the partner is moved here, and with no partner the delta is not passed on.
            if (partner != null) {
                partner.stopScroll();
                partner.scrollBy(0, dy);
            }
        }

        @Override
        protected final void onDragStart(SlideFrameLayout child) {
            SearchAppBarLayout appBar = (SearchAppBarLayout) child;
            AppBarPartner partner = appBar.getPartner();
            if (partner != null) {
                partner.stopScroll();
            }
        }

        @Override
        protected final void onDragEnd(SlideFrameLayout child) {
            SearchAppBarLayout appBar = (SearchAppBarLayout) child;
            // A settle is skipped while an offset animation is already running, so it is not
            // restarted mid-way.
            if (!appBar.isAnimating()) {
                appBar.settle();
            }
        }
    }

    /**
     * Adds the stopScroll flag, which canDrag reads from each visible child.
     */
    public static class LayoutParams extends SlideFrameLayout.LayoutParams {
        public boolean stopScroll = false;

        public LayoutParams() {
            super();
        }

        /**
         * 被LayoutInflater调用，此时属性还只是存在于AttributeSet中
         *
         * @param attrs   附加属性数据
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The flag is read from the first entry of ScreenUtils2.stopScrollAttrs (index 0), and
            // recycle returns the TypedArray once it is read.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    ScreenUtils2.stopScrollAttrs, 0, 0);
            stopScroll = a.getBoolean(0, false);
            a.recycle();
        }

        /**
         * Wraps generic params, and stopScroll keeps its default of false.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    /**
     * Running sum of dyConsume since the last resetScrollAccumulator, which applyScrollDelta uses
     * to spot a change of direction.
     */
    private int totalScrollOffset;
    /**
     * The snapThreshold is two millimetres in pixels: at an xdpi of 320, 2 × 320 / 25.4 ≈ 25.2 is
     * truncated to 25.
     */
    private int snapThreshold;// 滑动防抖阈值

    private boolean autoSnap = false;//是否自动吸附
    private AppBarPartner partner;

    private Delegate delegate;
    private Runnable delayedTask;// 在下次draw时执行的任务

    public SearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStayOnScreenLevel(2);
        snapThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2.0F,
                context.getResources().getDisplayMetrics());

        // ViewGroups skip onDraw by default, and the delayed task queued by setRequestLayoutInDraw
        // only runs from onDraw.
        setWillNotDraw(false);
    }

    /**
     * Each params factory below returns this class's LayoutParams, and checkLayoutParams rejects
     * any other type, so every child carries the stopScroll flag.
     */
    @Override
    protected final FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public final FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected final SlideFrameLayout.LayoutParams createDefaultSlideParams() {
        return new LayoutParams();
    }

    @Override
    public final SlideFrameLayout.LayoutParams createSlideParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected final SlideFrameLayout.LayoutParams copySlideParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // 获取头部可滑到的最小偏移，受partner最底部item的位置限制
    private int getBottomLimit() {
        // Without a partner, or when the partner reports no limit, the level-2 offset is the
        // floor.
        AppBarPartner partner = getPartner();
        int bottomLimit = getLevelOffset(2);
        if (partner == null) {
            return bottomLimit;
        }
        int offset = partner.getBottomItemOffset();// 底部item
        if (offset == Integer.MAX_VALUE) {// 无限制
            return bottomLimit;
        } else {
            // Example: level-2 offset -600, current offset -100 and a bottom-item offset of 300
            // give max(-600, -400) = -400, so the header stops where the list's bottom item
            // allows.
            return Math.max(bottomLimit, this.getCurrentOffset() - offset);
        }
    }

    // 根据滑动方向吸附到最近的位置
    private void snapToNearest(int delta) {
        if (!autoSnap) {
            return;
        }

        AppBarPartner partner = getPartner();
        if (partner == null) {
            return;
        }

        // The snap-up target is the level-2 offset, raised to the partner's leading item when that
        // is higher, and the snap-down target is the level-1 offset.
        int snapLimit = getLevelOffset(2);
        int defaultTarget = getLevelOffset(1);
        int offset = partner.getLeadingItemOffset();
        if (offset != Integer.MAX_VALUE) {
            snapLimit = Math.max(offset, snapLimit);
        }

        int target;
        // With no direction, the nearer target wins. Example: snapLimit -200, defaultTarget 0,
        // current -120 gives diffShow 80 and diffHide 120, so it snaps to -200. A tie goes to
        // defaultTarget.
        if (delta == 0) {
            int count = getCurrentOffset();
            int diffShow = count - snapLimit;
            int diffHide = defaultTarget - count;
            if (diffShow >= diffHide) {
                target = defaultTarget;
            } else {
                target = snapLimit;
            }
        } else if (delta < 0) {
            target = defaultTarget;
        } else if (delta > 0) {
            target = snapLimit;
        } else {
            return;
        }

        animateToOffset(target);
    }

    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected final void settle() {
        // With autoSnap on, settling is a direction-free snap. Otherwise the header only moves
        // down to the partner's leading item when that item sits below the current offset, and in
        // every other case it stays put.
        if (autoSnap) {
            snapToNearest(0);
        } else {
            AppBarPartner partner = getPartner();
            if (partner != null) {
                int leadingItem = partner.getLeadingItemOffset();
                // 最靠上的item位置超过当前偏移时，移动到该位置
                if (leadingItem != Integer.MAX_VALUE && leadingItem > this.getCurrentOffset()) {
                    animateToOffset(leadingItem);
                    return;
                }
            }
        }
    }

    @Override
    protected int getMinFlyScrollOffset() {
        // Flings stop at the same bottom bound as drags.
        return getBottomLimit();
    }

    @Override
    protected final void onSlideStarted() {
        if (delegate != null) {
            delegate.onStateChanged();
        }
    }

    @Override
    protected final void onSlideStopped() {
        if (delegate != null) {
            delegate.onStateChanged();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 执行setRequestLayoutInDraw设置的任务，只执行一次
        Runnable delayedTask = this.delayedTask;
        if (delayedTask != null) {
            try {
                delayedTask.run();
            } catch (Exception e) {
                SearchLog.error("SearchAppBarLayout", "mDelayedTask err", e);
            }
            this.delayedTask = null;
        }
    }

    @Override
    protected final void scrollPartnerBy(int dy) {
        // Moves the list by the header's scroll amount, stopping any fling first, like
        // onDragScroll.
        AppBarPartner partner = this.partner;
        if (partner != null) {
            partner.stopScroll();
            partner.scrollBy(0, dy);// 推动整体列表移动
        }
    }

    /**
     * Settle top ItemView
     */
    public final void settleAfterScroll(int dy) {
        // The sign of dy picks the target as in snapToNearest: negative moves down to the level-1
        // offset, positive moves up to snapLimit, and zero picks the nearer one. Nothing happens
        // without autoSnap and a partner.
        snapToNearest(dy);
    }

    public void setAutoSnap(boolean autoSnap) {
        this.autoSnap = autoSnap;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public AppBarPartner getPartner() {
        return partner;
    }

    public void setPartner(AppBarPartner p) {
        partner = p;
    }

    // 设置需要在下次draw时执行的任务
    public void setRequestLayoutInDraw(Runnable delayedTask) {
        // Only one task waits at a time, and a new one replaces a task that has not run yet.
        this.delayedTask = delayedTask;
        invalidate();//会在draw时执行runnable
    }

    public final void resetScrollAccumulator() {
        // Call this at the start of each scroll sequence so the snap threshold is counted from
        // zero.
        totalScrollOffset = 0;
    }

    /**
     * Positive dyConsume lowers the offset (moves the header up). When everTouched is set,
     * nestedScrollOffset becomes the floor and may pick level 0 as the upper clamp.
     */
    public final void applyScrollDelta(int dyConsume, int nestedScrollOffset, boolean everTouched) {
        int dy = dyConsume;
        totalScrollOffset += dy;
        // Because && binds tighter than ||, a reverse move is dropped once the running total
        // passes the threshold. Example: threshold 25 and a total of 30, then dy -5 gives a total
        // of 25, which is not above 25, so it still applies. A further dy -5 would then be kept
        // too, so only totals strictly beyond the threshold block a reverse move.
        if (totalScrollOffset > snapThreshold && dy < 0 || totalScrollOffset < -snapThreshold && dy > 0) {
            dy = 0;// 累计滑动超过阈值后，忽略反方向的滑动
        }

        // Once touched, with the nested offset at or above the level-1 offset, the upper clamp
        // widens to the level-0 offset.
        boolean settle = everTouched && nestedScrollOffset >= getLevelOffset(1);
        int offset = this.getCurrentOffset();
        int finalMin = getLevelOffset(2);
        if (everTouched) {
            finalMin = Math.max(nestedScrollOffset, finalMin);
        }
        int levelOffset = getLevelOffset(settle ? 0 : 1);
        int finalMax = 0;
        // A zero or negative delta above the level offset is dropped; otherwise the upper
        // clamp becomes the level offset. A positive delta keeps an upper clamp of 0.
        if (dy <= 0) {
            if (offset > levelOffset) {
                dy = 0;
            } else {
                finalMax = levelOffset;
            }
        }
        // Example for dy ≤ 0: levelOffset -100, offset -150, dy -30 give finalMax -100 and a new
        // offset of -120. For dy > 0: offset -50, dy 20 and finalMin -300 give -70.
        offset -= dy;
        if (offset < finalMin) {
            offset = finalMin;
        } else if (offset > finalMax) {
            offset = finalMax;
        }
        setOffset(offset);
    }
}
