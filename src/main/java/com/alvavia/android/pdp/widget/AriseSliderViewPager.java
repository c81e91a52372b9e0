/*
 * ViewPager for a gallery that sits inside a RecyclerView and decides which of the two handles a
 * drag. When a RecyclerView is set, the pager claims the gesture on ACTION_DOWN. On each move it
 * sums horizontal and vertical travel and keeps intercepting only while horizontal travel exceeds
 * half the vertical. The attrs constructor also lowers the pager's minimum fling velocity through
 * reflection.
 */
package com.alvavia.android.pdp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvavia.android.pdp.sections.gallery.GalleryPlaybackListener;
import com.zalnotra.core.utils.UIUtils;

import java.lang.reflect.Field;

public class AriseSliderViewPager extends ViewPager {

    private float xDistance;
    private float yDistance;
    private float xLast;
    private float yLast;
    private boolean mIsBeingDragged = false;
    private int mTouchSlop;
    private RecyclerView mRecyclerView;
    private GalleryPlaybackListener mViewPagerOnTouchListener;

    /**
     * This constructor skips fixTouchSlop, so the fling velocity keeps ViewPager's default.
     */
    public AriseSliderViewPager(Context context) {
        super(context, null);

    }

    public AriseSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixTouchSlop(context);
    }

    private void fixTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        // If ViewPager has no mMinimumVelocity field, the default stays. Otherwise it is set to 5
        // dp in pixels, so slower flings still turn the page.
        Field mFlinger = null;
        try {
            mFlinger = ViewPager.class.getDeclaredField("mMinimumVelocity");
        } catch (NoSuchFieldException e) {
        }
        if (mFlinger == null) {
            return;
        }
        mFlinger.setAccessible(true);
        try {
            mFlinger.setInt(this, UIUtils.dpToPx(5));
        } catch (IllegalAccessException e) {

        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a RecyclerView the pager behaves as a plain ViewPager.
        if (mRecyclerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean b = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with the RecyclerView barred from intercepting and with the
                // accumulated distances reset.
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Example: moves totalling 10 px across and 16 px down give 10 > 8, so the pager
                // intercepts. At 30 px down, 10 < 15, so the RecyclerView is allowed to take the
                // gesture back.
                if (xDistance > yDistance / 2) {
                    b = true;
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                } else {
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        // The superclass still sees every event, so its drag tracking stays current, but its own
        // return value is ignored in favour of b.
        super.onInterceptTouchEvent(ev);
        return b;
    }

    public void setViewPagerOnTouchListener(GalleryPlaybackListener listener) {
        mViewPagerOnTouchListener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }
}
