/*
 * Moves a vertical LinearLayout over a RecyclerView so it follows an anchor view inside the list.
 * setUp, allowed once, creates the container, keeps the anchor at least as tall as it, and reruns
 * updateStickyPosition on each list scroll; onLayout reruns it too. The container's top is the
 * anchor's offset from the list top. Once the anchor leaves, the container is pinned at 0 if the
 * last visible position has reached mStickyOffset, and otherwise pushed to the bottom edge.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Keeps a sticky view container over a RecyclerView, positioned by an anchor view inside the list.
 */
public class XslStickyLayout extends FrameLayout {

    /**
     * Static buffers shared by every instance and reused on each update instead of allocating.
     */
    private static final int[] sLocation = new int[2];
    private static int[] sSpanLastPositions = new int[2];

    private View mAnchorView;
    /**
     * The container's shift from where layout placed it; applyStickyOffset briefly stores the
     * delta here.
     */
    private int mAppliedStickyTop = 0;
    private RecyclerView mRecyclerView;
    private int mStickyOffset;
    private LinearLayout mStickyContainer;
    private int mMinStickyHeight = 0;

    public XslStickyLayout(Activity activity) {
        super(activity, null, 0);
    }

    public LinearLayout getStickyViewContainer() {
        return mStickyContainer;
    }

    /**
     * FrameLayout's layout puts the container back at its unshifted position, so the stored shift
     * is reapplied first and updateStickyPosition then moves it only by the difference.
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mStickyContainer != null) {
            ViewCompat.offsetTopAndBottom(mStickyContainer, mAppliedStickyTop);
        }
        updateStickyPosition();
    }

    public void setUp(RecyclerView recyclerView, View anchorView, int stickyOffset) {
        if (mRecyclerView != null) {
            throw new IllegalStateException("You can't setUp XslStickyLayout twice");
        }
        mRecyclerView = recyclerView;
        mAnchorView = anchorView;
        this.mStickyOffset = stickyOffset;

        mStickyContainer = new LinearLayout(getContext());
        mStickyContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mStickyContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mStickyContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the anchor at least as tall as the container, so the list leaves that much
                // room where the container sits.
                setMinStickyHeight(XslStickyLayout.this, bottom - top);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateStickyPosition();
            }
        });
    }

    /**
     * Heights of 0 or below become 1, and the anchor is touched only when the value changes, so
     * repeated layouts do not reset its minimum height again.
     */
    static void setMinStickyHeight(XslStickyLayout layout, int minStickyHeight) {
        minStickyHeight = minStickyHeight > 0 ? minStickyHeight : 1;
        if (layout.mMinStickyHeight != minStickyHeight) {
            layout.mMinStickyHeight = minStickyHeight;
            layout.mAnchorView.setMinimumHeight(minStickyHeight);
        }
    }

    /**
     * Example: an anchor 120 px below the list top places the container at 120. With the anchor
     * scrolled out and mStickyOffset 5, a last visible position of 8 pins it at 0, while 3 pushes
     * it to getHeight(). Layout managers other than these two leave the position at -1.
     */
    private void updateStickyPosition() {
        int top = getStickyMaskLocation();
        int startTop = -1;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final int pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            startTop = pos;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = layout.getSpanCount();
            // findLastVisibleItemPositions needs room for spanCount entries, so the shared array
            // is replaced when too small; it never shrinks.
            if (spanCount >= sSpanLastPositions.length) {
                // 扩容
                sSpanLastPositions = new int[spanCount];
            }

            layout.findLastVisibleItemPositions(sSpanLastPositions);

            /*取sSpanLastPositions中最大的位置*/
            int maxPosition = Integer.MIN_VALUE;
            int[] startPositions = sSpanLastPositions;
            if (startPositions != null && startPositions.length > 0) {
                for (int i = 0; i < startPositions.length; ++i) {
                    int position = startPositions[i];
                    // Spans reporting NO_POSITION are ignored; if every span does, maxPosition
                    // stays Integer.MIN_VALUE and the threshold test below cannot pass.
                    if (position != RecyclerView.NO_POSITION && position > maxPosition) {
                        maxPosition = position;
                    }
                }
                if (maxPosition == Integer.MAX_VALUE) {
                    maxPosition = -1;
                }
            } else {
                maxPosition = -1;
            }
            startTop = maxPosition;
        }
        if (top >= 0 || mStickyOffset <= startTop) {
            if (top < 0) {

                top = 0;
            } else if (top > getHeight()) {
                top = getHeight();
            }
        } else {
            // mask out whole screen when all the stickyView are covered up.
            top = getHeight();
        }

        applyStickyOffset(top);
    }

    /**
     * Offset of the anchor view's top from the top of the RecyclerView.
     * Returns -1 when the anchor view is detached or above the RecyclerView's top.
     */
    private int getStickyMaskLocation() {
        if (!mAnchorView.isAttachedToWindow()) {
            return -1;
        }

        // The second call overwrites sLocation, so the anchor's y is read out before it.
        mAnchorView.getLocationInWindow(sLocation);
        int top = sLocation[1];
        mRecyclerView.getLocationInWindow(sLocation);
        int stickyTopInWindow = sLocation[1];

        top -= stickyTopInWindow;

        boolean isStickyInVisibleArea = top >= 0;

        return isStickyInVisibleArea ? top : -1;
    }

    private void applyStickyOffset(int top) {
        // Turns the absolute target into a delta from the applied top, e.g. going from 120 to 40
        // offsets by -80, then stores 40 for the next call.
        mAppliedStickyTop = top - mAppliedStickyTop;
        ViewCompat.offsetTopAndBottom(mStickyContainer, mAppliedStickyTop);
        mAppliedStickyTop = top;
    }
}
