/*
 * Scales a tab header as a RecyclerView scrolls. The constructor attaches the animator as a scroll
 * listener. onScrolled sums the vertical movement, converts it to dp and clamps it to 110–210,
 * then posts one coalesced update task to a Handler whenever that step changes. The task applies
 * four static mappings from the step, in order: header height and right padding, title alpha and
 * height, icon size, and the collapsed state of each tab item. When scrolling stops at the top, or
 * reset is called, the sum is zeroed and the step is forced to 100, which yields the fully
 * expanded values.
 */
package com.zalnotra.android.fastinbox.widget.anim;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.fastinbox.tree.node.SessionVO;
import com.zalnotra.android.fastinbox.widget.MsgHeaderTabView;
import com.zalnotra.android.fastinbox.widget.MsgItemTabView;

import java.util.List;

/**
 * on scroll animator for header
 * provides corresponding different styles based on the scroll range
 */
public final class MsgHeaderScrollAnimator extends RecyclerView.OnScrollListener {

    private final MsgHeaderTabView headerTab;
    private final int screenWidth;
    private int scrollStep;

    /**
     * Created with no argument, so it posts to the Looper of the thread that constructs the
     * animator, and that thread must have one.
     */
    private Handler handler = new Handler();

    /**
     * Raw pixel sum of every dy seen since the last reset; it is package-visible so
     * ScrollEndRunnable can zero it.
     */
    int totalScrollY = 0;
    private float density;

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Any exception ends the run silently and skips the remaining steps, for example a tab
            // child that is not a MsgItemTabView.
            try {
                /*
                 * 1. adjust header container layout params
                 * 2. adjust tab-title layout params
                 * 3. adjust tab-icon layout params
                 * 4. update collapsed style
                 */
                adjustHeaderLayout(MsgHeaderScrollAnimator.this, scrollStep);
                adjustTabTitles(MsgHeaderScrollAnimator.this, scrollStep);
                adjustTabIcons(MsgHeaderScrollAnimator.this, scrollStep);
                updateCollapsedStyle(MsgHeaderScrollAnimator.this, scrollStep);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Last collapsed state applied, so updateCollapsedStyle restyles items only when the step
     * crosses 175.
     */
    private boolean collapsed = false;

    public MsgHeaderScrollAnimator(RecyclerView recyclerView, MsgHeaderTabView headerTab) {
        Resources resources = recyclerView.getContext().getResources();
        density = resources.getDisplayMetrics().density;
        screenWidth = resources.getDisplayMetrics().widthPixels;

        this.headerTab = headerTab;
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        totalScrollY += dy;

        // Converts the pixel sum to dp and clamps it. With density 3, a totalScrollY of 450 gives
        // 150, while 900 gives 300 and is clamped to 210.
        int offset = (int) (totalScrollY / density);

        if (offset <= 110) {
            offset = 110;
        } else if (offset >= 210) {
            offset = 210;
        }

        // Skips steps already applied. Scrolling never yields less than 110, so the 100 set by
        // scheduleUpdate guarantees that the next scroll triggers an update.
        if (offset == scrollStep) {
            return;
        }

        scrollStep = offset;

        //perform update
        handler.removeCallbacks(updateTask);
        // Removing any pending task first keeps at most one update queued, so a burst of scroll
        // events collapses into one run that reads the latest scrollStep.
        handler.post(updateTask);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //reset if scrolled back to the top
            if (!recyclerView.canScrollVertically(-1)) {
                handler.post(new ScrollEndRunnable(this));
            }
        }
    }

    /**
     * adjust layout params of header view
     */
    static void adjustHeaderLayout(MsgHeaderScrollAnimator animator, int scroll) {
        ViewGroup.LayoutParams layoutParams = animator.headerTab.getLayoutParams();

        layoutParams.width = animator.screenWidth;

        int heightPx = 0;

        // Header height in dp is 90 up to 110, then 130 - 0.4s up to 160 (150 gives 70), then 100
        // - 0.2s up to 210 (200 gives 60), then 60.
        if (scroll <= 110) {
            heightPx = 90;
        } else if (scroll <= 160) {
            heightPx = (int) (130 - scroll * 0.4);
        } else if (scroll <= 210) {
            heightPx = (int) (100 - scroll * 0.2);
        } else {
            heightPx = 60;
        }

        // The compound assignment multiplies by the float density and truncates back to int; 70 dp
        // at density 2.75 gives 192 px.
        heightPx *= animator.density;

        layoutParams.height = heightPx;

        int paddingLeft = 0;
        int paddingRight = 0;

        // Right padding grows from 0 at 150 to half the screen at 200. At 175 on a 1080 px screen
        // it is 1080 - 0.75 * 1080 = 270.
        if (scroll <= 150) {
            paddingRight = 0;
        } else if (scroll >= 200) {
            paddingRight = animator.screenWidth / 2;
        } else {
            paddingRight = animator.screenWidth - (int) ((2.5 - scroll * 0.01) * animator.screenWidth);
        }

        animator.headerTab.setPadding(paddingLeft, 0, paddingRight, 0);

        animator.headerTab.setLayoutParams(layoutParams);
    }

    /**
     * adjust alpha and layout params of tab-titles
     */
    static void adjustTabTitles(MsgHeaderScrollAnimator animator, int scroll) {
        int childCount = animator.headerTab.getHeaderTab().getChildCount();

        for (int i = 0; i < childCount; i++) {
            MsgItemTabView child = (MsgItemTabView) animator.headerTab.getHeaderTab().getChildAt(i);

            View textView = child.getTvTabTitle();

            float alpha = 0;

            // Titles fade linearly from opaque at 100 to invisible at 150. A step of 125 gives 3 -
            // 2.5 = 0.5, and the smallest scrolled step, 110, gives 0.8.
            if (scroll <= 100) {
                alpha = 1.f;
            } else if (scroll >= 150) {
                alpha = 0.f;
            } else {
                alpha = (float) (3.f - scroll * 0.02);
            }

            textView.setAlpha(alpha);

            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

            int height = 0;

            // Title height stays at 90 dp through 150, then follows the header's 100 - 0.2s line
            // down to 60 (180 gives 64 dp).
            if (scroll <= 150) {
                height = 90;
            } else if (scroll <= 210) {
                height = (int) (100 - scroll * 0.2);
            } else {
                height = 60;
            }

            height *= animator.density;

            layoutParams.height = height;

            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * adjust layout params of tab-icon
     */
    static void adjustTabIcons(MsgHeaderScrollAnimator animator, int scroll) {
        int childCount = animator.headerTab.getHeaderTab().getChildCount();

        int px = 0;

        // Icon side in dp, computed once for all tabs: 40 up to 150, 70 - 0.2s in between (175
        // gives 35), and 30 from 200.
        if (scroll <= 150) {
            px = 40;
        } else if (scroll >= 200) {
            px = 30;
        } else {
            px = (int) (70 - scroll * 0.2);
        }

        px *= animator.density;

        for (int i = 0; i < childCount; i++) {
            MsgItemTabView child = (MsgItemTabView) animator.headerTab.getHeaderTab().getChildAt(i);

            View imageView = child.getIvTabIcon();

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            // Width and height share one value, which keeps each icon square.
            layoutParams.width = layoutParams.height = px;

            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * update collapse-style if scroll threshold changed
     */
    static void updateCollapsedStyle(MsgHeaderScrollAnimator animator, int scroll) {
        try {
            boolean shouldCollapsed = false;

            if (scroll >= 175) {
                shouldCollapsed = true;
            } else {
                shouldCollapsed = false;
            }

            if (animator.collapsed != shouldCollapsed) {

                // The new state is recorded first. Items are restyled and refreshed only when the
                // header holds at least one session.
                animator.collapsed = shouldCollapsed;
                List<SessionVO> sessionList = animator.headerTab.getSessionList();

                if (sessionList != null && sessionList.size() != 0) {
                    ViewGroup headerTab = animator.headerTab.getHeaderTab();

                    int childCount = headerTab.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        MsgItemTabView child = (MsgItemTabView) headerTab.getChildAt(i);

                        child.setCollapsedStyle(animator.collapsed);

                        child.refresh();
                    }
                }
            }

        } catch (Throwable ex) {
        }
    }

    /**
     * Posts the zeroing through the handler, so it runs after updates already queued and on the
     * same thread as updateTask.
     */
    public void reset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                totalScrollY = 0;
                scheduleUpdate(MsgHeaderScrollAnimator.this);
            }
        });
    }

    /**
     * Forces step 100, below the scroll clamp. That step maps to title alpha 1, a 90 dp header and
     * titles, zero padding, 40 dp icons and expanded items; then exactly one update is queued.
     */
    static void scheduleUpdate(MsgHeaderScrollAnimator animator) {
        animator.scrollStep = 100;
        animator.handler.removeCallbacks(animator.updateTask);
        animator.handler.post(animator.updateTask);
    }
}
