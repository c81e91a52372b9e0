/*
 * Inner list that hands the unused part of an upward fling to its nearest RecyclerView ancestor.
 * fling records the velocity, RcmdScrollListener sums the scroll since then into scrollOffset, and
 * when scrolling goes idle settleFling compares the fling's predicted distance with the distance
 * actually covered. The surplus is replayed on the outer list, but only while this view's item
 * sits at the outer list's top. parentGroup is found on the first touch-down, so no hand-off
 * happens before the view is touched.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public class RcmdRecyclerView extends PartnerRecyclerView {
    /**
     * Velocity of the last accepted fling with negative velocityY, 0 when none is pending; a fling
     * that doesn't qualify and settleFling both clear it.
     */
    private int pendingFlingVelocity = 0;
    boolean flinging = false;
    /**
     * Sum of dy since the current fling began, kept by RcmdScrollListener; negative while the
     * content scrolls toward its top.
     */
    int scrollOffset = 0;
    private RecyclerView outerRecycler = null;
    private RecyclerView recyclerParent = null;
    /**
     * Direct child of the outer RecyclerView that contains this view; its top tells whether that
     * item has reached the outer list's top.
     */
    private View parentGroup;

    private FlingDecelerator flingDecelerator;

    /**
     * Runs each time this view's scrolling becomes idle. The outer list is looked up once and
     * cached in outerRecycler; the recorded fling and offset are cleared after any check, so a
     * fling is handed off at most once.
     */
    static void settleFling(RcmdRecyclerView recyclerView) {
        if (recyclerView.outerRecycler == null) {
            RecyclerView parent = recyclerView.recyclerParent;
            if (parent == null) {
                try {
                    View cur = recyclerView;
                    // Starts from the immediate parent so this view itself never matches; the walk
                    // ends at the first RecyclerView ancestor, or at null, which leaves no outer
                    // list.
                    do {
                        cur = (View) cur.getParent();
                    } while (cur != null && !(cur instanceof RecyclerView));
                    parent = (RecyclerView) cur;
                    recyclerView.recyclerParent = parent;
                } catch (Exception e) {
                    // ignore
                    parent = null;
                    recyclerView.recyclerParent = null;
                }

            }
            recyclerView.outerRecycler = parent;
        }
        if (recyclerView.outerRecycler != null) {
            View parentGroup = recyclerView.parentGroup;
            boolean findRefresh;
            findRefresh = false;
            // Hand-off is allowed only while the item lies within 2 px of the outer list's top;
            // otherwise the recorded fling is dropped.
            if (parentGroup != null && (parentGroup.getTop() < 2)){
                findRefresh = true;
            } else {
                recyclerView.scrollOffset = 0;
                recyclerView.pendingFlingVelocity = 0;
            }
            if (findRefresh) {
                int pendingFlingVelocity = recyclerView.pendingFlingVelocity;
                if (pendingFlingVelocity != 0) {
                    double totalDistance = recyclerView.flingDecelerator.distanceForVelocity(pendingFlingVelocity);

                    // Example: the velocity predicts 1000 px and scrollOffset is -600, so 400 px
                    // were left over and the outer list is flung upward with the velocity for 400
                    // px.
                    if (totalDistance > Math.abs(recyclerView.scrollOffset)) {
                        // 剩余的滑动距离交给外层列表继续fling
                        recyclerView.outerRecycler.fling(0, -recyclerView.flingDecelerator.velocityForDistance(totalDistance + recyclerView.scrollOffset));
                    }
                    recyclerView.scrollOffset = 0;
                    recyclerView.pendingFlingVelocity = 0;
                }
            }
        }

    }

    public RcmdRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RcmdRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        flingDecelerator = new FlingDecelerator(context);

        FlingDecelerator.velocityForDistance(android.taobao.windvane.extra.jsbridge.JsBridgeUtils.portraitSize * 4);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        addOnScrollListener(new RcmdScrollListener(this));
    }

    /**
     * Walks up to the first RecyclerView ancestor and returns the last ViewGroup passed on the
     * way, which is the outer list's item view; the loop relies on such an ancestor existing.
     */
    private View getViewHolder() {
        View cur = (View) getParent();
        ViewGroup buffer = null;
        while (!(cur instanceof RecyclerView)) {
            if (cur instanceof ViewGroup) {
                buffer = (ViewGroup) cur;
            }
            cur = (View) cur.getParent();
        }
        return buffer;

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if(parentGroup == null) {
                parentGroup = getViewHolder();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {

        // A detached view neither flings nor changes the recorded velocity.
        if (!isAttachedToWindow()) {
            return false;
        }

        boolean ret = super.fling(velocityX, velocityY);

        // 嵌套滚动记录速度，进行后续调节
        if (ret && velocityY < 0) {
            flinging = true;
            pendingFlingVelocity = velocityY;
        } else {
            pendingFlingVelocity = 0;
        }

        return ret;
    }

}
