/*
 * Advances a horizontal list of slot cards one card at a time, and each card can scroll its own
 * inner list. Starting posts a one-second check. If the card at currentPosition is bound, an
 * exposure task then runs every three seconds: it asks that card's inner recycler to scroll to its
 * next item and records which cards are almost fully on screen. Visibility changes start or stop
 * the cycle, and hiding also resets the inner lists of up to ten cards. The scrolling flag and
 * currentPosition are shared by both tasks, which the two handlers post to the main looper.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.homepage.utils.HPHeaderUtils;

public final class AutoScrollHelper {

    /**
     * The list being driven. Every layout-manager and view-holder lookup in this class goes
     * through it, and the casts assume a LinearLayoutManager and SlotViewHolder items.
     */
    private final RecyclerView recyclerView;

    /**
     * 首次滚动前的延迟
     */
    private final long checkDelayMillis;


    /**
     * 当前处理的位置
     */
    int currentPosition = 0;

    /**
     * 正在滚动中
     */
    private boolean scrolling = false;

    /**
     * The scroll listener gets both this helper and the view. The first check after start waits
     * one second.
     */
    public AutoScrollHelper(HorizontalScrollComponent recyclerView) {
        this.recyclerView = recyclerView;
        this.checkDelayMillis = 1000L;
        recyclerView.addOnScrollListener(new HotListScrollListener(this, recyclerView));
    }

    /**
     * 查找首次启动时横向滚动的起始位置
     */
    int findStartPosition() {
        // Returns 0 when there is no layout manager or no visible item, so 0 also means "nothing
        // to start from".
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION) {
            return 0;
        }

        // Example: the first visible item is 3 but is clipped to 60% of its width, so the result
        // is 4. If it passes isItemFullyVisible, the result is 3.
        HorizontalScrollAdapter.SlotViewHolder firstVisibleHolder = (HorizontalScrollAdapter.SlotViewHolder) recyclerView.findViewHolderForAdapterPosition(firstVisible);
        if (isItemFullyVisible(firstVisibleHolder)) {
            // 完整可见，从当前开始
            return firstVisible;
        } else {
            // 不完整，从下一位开始
            int startPosition = firstVisible + 1;
            return startPosition;
        }
    }

    /**
     * 检查view是否“几乎”完全可见（宽度99%，高度80%）
     */
    static boolean isItemFullyVisible(HorizontalScrollAdapter.SlotViewHolder holder) {
        // False for a null holder, for a holder whose getDataSize is 1 or less, or when no part is
        // on screen. Example: width 297 of 300 gives 0.99 and height 160 of 200 gives 0.80, so the
        // result is true. Width 296 gives about 0.987, so the result is false.
        if (holder == null) return false;
        View view = holder.itemView;
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect) && holder.getDataSize() > 1) {
            float visibleWidth = rect.width();
            float totalWidth = view.getWidth();
            float visibleHeight = rect.height();
            float totalHeight = view.getHeight();
            float widthRatio = visibleWidth / totalWidth;
            float heightRatio = visibleHeight / totalHeight;
            return widthRatio >= 0.99f && heightRatio >= 0.80f;
        }
        return false;
    }

    /**
     * Carries only initialScrollTask.
     */
    final Handler scrollHandler = new Handler(Looper.getMainLooper());

    /**
     * Carries only exposureTask, whether posted directly or through scheduleExposureCheck.
     */
    final Handler exposureHandler = new Handler(Looper.getMainLooper());


    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // A zero position is treated as not yet chosen and is recomputed. A nonzero position
        // survives stop and start, so scrolling resumes there. Because 0 is also a real item, a
        // helper parked at item 0 re-runs findStartPosition.
        if (currentPosition == 0) {
            currentPosition = findStartPosition();
        }
        scrolling = true;
        // Earlier posts are not removed here, so each call queues one more initialScrollTask.
        // Calling stopAutoScroll first, as the widget node does, keeps a single one pending.
        scrollHandler.postDelayed(initialScrollTask, checkDelayMillis);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        scrolling = false;
        // Clears both kinds of pending task. Inner scrolls that have already started are not
        // touched here.
        scrollHandler.removeCallbacks(initialScrollTask);
        exposureHandler.removeCallbacks(exposureTask);
    }

    /**
     * 开始第一次滚动（启动）
     */
    final Runnable initialScrollTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // With no adapter or no items, the task returns without scheduling any exposure check.
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            HorizontalScrollAdapter.SlotViewHolder secondHolder = (HorizontalScrollAdapter.SlotViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            // The card at currentPosition is not bound, so scrolling is cleared. That lets a later
            // onVisibilityChanged call start the cycle again.
            if (secondHolder == null) {
                // 当前位置的view还没出现 → 停止
                scrolling = false;
                return;
            } else {
                // 当前位置的view已出现 → 启动曝光定时
                scheduleExposureCheck(AutoScrollHelper.this);
            }
        }
    };

    /**
     * 重新安排曝光检查任务
     */
    static void scheduleExposureCheck(AutoScrollHelper autoScroller) {
        // Removing before posting keeps at most one exposureTask pending, three seconds out.
        autoScroller.exposureHandler.removeCallbacks(autoScroller.exposureTask);
        autoScroller.exposureHandler.postDelayed(autoScroller.exposureTask, 3000L);
    }

    /**
     * 曝光后逐一滚动的任务
     */
    final Runnable exposureTask = new Runnable() {
        @Override
        public void run() {
            HorizontalScrollAdapter.SlotViewHolder currentHolder = (HorizontalScrollAdapter.SlotViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            // Three outcomes. A bound, visible card is scrolled. A lost holder stops the cycle. A
            // bound but clipped card also stops it without rescheduling.
            if (currentHolder != null && isItemFullyVisible(currentHolder)) {
                // A true result from scrollToNext ends the cycle with nothing rescheduled. A false
                // result queues another check three seconds later.
                if (currentHolder.recycler.scrollToNext()) {
                    scrolling = false;
                } else {
                    // 继续滚动下一个
                    scrolling = true;
                    scheduleExposureCheck(AutoScrollHelper.this);
                }
            } else if (currentHolder == null) {
                // 当前view丢了（view回收了）
                scrolling = false;
                exposureHandler.removeCallbacks(exposureTask);
            } else {
                // 当前item未曝光 → 停止
                scrolling = false;
            }
            // Runs after every branch, so visible cards are recorded on each tick, even a tick
            // that stops the cycle.
            trackVisibleItems(AutoScrollHelper.this);
        }
    };

    /**
     * 根据可见比例启动或停止自动滚动
     */
    public void onVisibilityChanged() {
        // The list counts as visible only when at least 80% of its height shows below the header
        // area that covers the top of the page.
        boolean isPageVisible = false;
        if (recyclerView != null) {
            Rect rect = new Rect();
            isPageVisible = recyclerView.getGlobalVisibleRect(rect);
            if (isPageVisible) {
                // Height of the search box plus the tab bar, in the same coordinates as the global
                // rect's top.
                int preCoverHeight = HPHeaderUtils.getSearchBoxHeight(recyclerView.getContext()) + HPHeaderUtils.getTabBarHeight();
                float showHeight = 0;
                if (rect.top > preCoverHeight) {
                    showHeight = rect.height();
                } else {
                    // Example: top 50 and bottom 300 with a cover of 100 give 200 visible pixels.
                    // For a list 250 high that is a ratio of 0.8, which counts as visible.
                    showHeight = rect.bottom - preCoverHeight;
                }
                isPageVisible = (showHeight / recyclerView.getHeight() >= 0.8f);
            }
        }
        if (isPageVisible) {
            // Skipped while scrolling, so repeated visibility callbacks do not stack extra initial
            // checks.
            if (!scrolling) {
                startAutoScroll();
            }
        } else {
            stopAutoScroll();
            exposureHandler.removeCallbacks(exposureTask);
            /**
             *  隐藏时重置各项
             */
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            if (firstVisible == RecyclerView.NO_POSITION) {
                return;
            }
            // Examines at most ten positions from the first visible one. Positions without a bound
            // holder are skipped, so their inner lists are not reset.
            for (int position = firstVisible; position < firstVisible + 10; position++) {
                HorizontalScrollAdapter.SlotViewHolder viewHolder = (HorizontalScrollAdapter.SlotViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    viewHolder.recycler.reset();
                    viewHolder.innerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 滚动到下一个
     */
    public void advanceToNextPosition() {
        // Moves one card forward if the next card is almost fully visible. Otherwise it re-derives
        // the position from the first visible item, as findStartPosition does, and then restarts
        // the three-second exposure timer from that card. Example: current 2, card 3 clipped,
        // first visible 4 and fully shown gives 4.
        int nextPosition = currentPosition + 1;
        // 曝光检查
        if (isItemFullyVisible((HorizontalScrollAdapter.SlotViewHolder) recyclerView.findViewHolderForAdapterPosition(nextPosition))) {
            currentPosition = nextPosition;
        } else {
            // 从第一个可见项重新确定位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                // With no layout manager or no visible item, currentPosition stays unchanged, but
                // the timer below is still restarted.
                if (firstVisible != RecyclerView.NO_POSITION) {
                    if (isItemFullyVisible((HorizontalScrollAdapter.SlotViewHolder) recyclerView.findViewHolderForAdapterPosition(firstVisible))) {
                        currentPosition = firstVisible;
                    } else {
                        currentPosition = firstVisible + 1;
                    }
                }
            }
        }
        // 从当前项开始启动新的滚动定时器
        exposureHandler.removeCallbacks(exposureTask);
        exposureHandler.postDelayed(exposureTask, 3000L);
    }

    private static void trackVisibleItems(AutoScrollHelper autoScroller) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) autoScroller.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return;
        }
        // Checks at most five positions. It requires 99% of both width and height, which is
        // stricter than the 80% height in isItemFullyVisible, and it has no data-size check.
        for (int position = firstVisibleItem; position < firstVisibleItem + 5; position++) {
            HorizontalScrollAdapter.SlotViewHolder viewHolder = (HorizontalScrollAdapter.SlotViewHolder) autoScroller.recyclerView.findViewHolderForAdapterPosition(position);
            boolean isVisible = false;
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect)) {
                    float visibleWidth = rect.width();
                    float totalWidth = view.getWidth();
                    float visibleHeight = rect.height();
                    float totalHeight = view.getHeight();
                    float widthRatio = visibleWidth / totalWidth;
                    float heightRatio = visibleHeight / totalHeight;
                    boolean xVisibleEnough = widthRatio >= 0.99f;
                    boolean yVisibleEnough = heightRatio >= 0.99f;
                    isVisible = xVisibleEnough && yVisibleEnough;
                }
            }
            if (isVisible) {
                // viewHolder is non-null here because isVisible can only become true inside the
                // null check.
                HotListFilter.getInstance().recordKey("ariseHotList_" + viewHolder.getTrackKey());
            }
        }
        // Flushed once per call, even when no key was recorded.
        HotListFilter.getInstance().flush();
    }

}
