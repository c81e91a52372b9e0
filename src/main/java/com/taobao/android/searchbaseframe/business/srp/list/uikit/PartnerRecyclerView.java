// Stands in for com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView of the search base
// frame: the result list under the header. It keeps the height of a blank space left for the header, tells its
// ListEventListener about scrolling (start, end, top, bottom) and asks for more when fewer than the pre-request
// threshold of cells are left below the last visible one. It is the header's partner (SearchAppBarLayout.AppBarPartner);
// it names the project's header type, so it stands in src/main/java.
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

/**
 * The header space is top padding, not a view, so adapter positions start at the first cell.
 */
public class PartnerRecyclerView extends RecyclerView implements SearchAppBarLayout.AppBarPartner {
    private SearchAppBarLayout partner;

    /** What happens to the list while it scrolls. */
    public interface ListEventListener {
        default void onScrollStart() {
        }

        default void onScrollStateChanged(int state) {
        }

        default void onScrolled(int dy) {
        }

        default void onScrollEnd() {
        }

        default void onReachTop() {
        }

        default void onReachBottom() {
        }

        default void onLoadMore() {
        }

        // The same events under the names other listeners use.
        default void onScrollStarted() {
        }

        default void onScrolled() {
        }

        default void onScrollY(int dy) {
        }

        default void onScrollStopped() {
        }

        default void onScrollStop() {
        }

        default void onReachStart() {
        }

        default void onReachEnd() {
        }

        default void onItemVisible(int position) {
        }

        default void onPageOffset(int offset) {
        }
    }


    private ListEventListener listEventListener;
    /**
     * A value of 1 leaves the fling speed unchanged, and 0.5 halves it.
     */
    private float flingFactor = 1f;
    /**
     * With 0, load more fires only once the last cell is visible.
     */
    private int preRequestCellThreshold;
    private int triggerScrollDistance;
    private int blankHeight;
    /**
     * Only VISIBLE applies blankHeight as top padding. Any other value pads with 0.
     */
    private int blankVisibility = View.VISIBLE;
    private boolean fixPagingProblem;
    private int totalScrollOffset;
    private FrameLayout footerFrame;

    public PartnerRecyclerView(Context context) {
        this(context, null);
    }

    /** A list made in code with the given default style attribute (0: none). */
    public PartnerRecyclerView(Context context, int defStyle) {
        this(context, null, defStyle);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One scroll listener, added here, relays every event. Setting a ListEventListener later
        // changes who receives events and adds no new scroll listener.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listEventListener == null) {
                    return;
                }
                // The raw state goes out before the start or end events.
                listEventListener.onScrollStateChanged(newState);
                // Only a drag counts as a start. A scroll that begins in SETTLING, such as a
                // smooth scroll, gives no start event.
                if (newState == SCROLL_STATE_DRAGGING) {
                    listEventListener.onScrollStart();
                    listEventListener.onScrollStarted();
                } else if (newState == SCROLL_STATE_IDLE) {
                    listEventListener.onScrollEnd();
                    listEventListener.onScrollStopped();
                    listEventListener.onScrollStop();
                    // Top and bottom are checked only when the list is idle. A list too short to
                    // scroll reports both.
                    if (!recyclerView.canScrollVertically(-1)) {
                        listEventListener.onReachTop();
                        listEventListener.onReachStart();
                    }
                    if (!recyclerView.canScrollVertically(1)) {
                        listEventListener.onReachBottom();
                        listEventListener.onReachEnd();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is summed even without a listener, so it is correct when one is set
                // later. It counts from the last resetState.
                totalScrollOffset += dy;
                if (listEventListener == null) {
                    return;
                }
                listEventListener.onScrolled(dy);
                listEventListener.onScrolled();
                listEventListener.onScrollY(dy);
                Adapter<?> adapter = getAdapter();
                // Example: 40 cells, last visible 35, threshold 5. Then 40 - 1 - 35 = 4, which is
                // <= 5, so onLoadMore fires. It fires again on every downward step inside that
                // window, so receivers get repeats until new cells arrive.
                if (dy > 0 && adapter != null
                        && adapter.getItemCount() - 1 - getLastVisiblePosition() <= preRequestCellThreshold) {
                    listEventListener.onLoadMore();
                }
            }
        });
    }

    public void setListEventListener(ListEventListener listener) {
        listEventListener = listener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the vertical speed is scaled, and the cast truncates toward zero.
        return super.fling(velocityX, (int) (velocityY * flingFactor));
    }

    public void setFlingFactor(float factor) {
        flingFactor = factor;
    }

    public void setPreRequestCellThreshold(int threshold) {
        preRequestCellThreshold = threshold;
    }

    public void setTriggerScrollDistance(int distance) {
        triggerScrollDistance = distance;
    }

    public void setFixPagingProblem(boolean fix) {
        fixPagingProblem = fix;
    }

    /** Height of the blank space kept above the list for the header. */
    public int getBlankHeight() {
        return blankHeight;
    }

    public void setBlankHeight(int height) {
        // When the height is unchanged, the padding is left as it is.
        if (blankHeight != height) {
            blankHeight = height;
            // While the blank is hidden, the height is stored but the padding stays 0. The height
            // is applied when the blank is shown again.
            setPadding(getPaddingLeft(), blankVisibility == View.VISIBLE ? height : 0, getPaddingRight(),
                    getPaddingBottom());
        }
    }

    public int getBlankVisibility() {
        return blankVisibility;
    }

    public void setBlankViewVisibility(int visibility) {
        blankVisibility = visibility;
        setPadding(getPaddingLeft(), visibility == View.VISIBLE ? blankHeight : 0, getPaddingRight(),
                getPaddingBottom());
    }

    public void enableAnimation() {
        setItemAnimator(new DefaultItemAnimator());
    }

    /** The list's item animator (a DefaultItemAnimator, set now when the list has another). */
    public DefaultItemAnimator getDefaultItemAnimator() {
        // Any other animator, null included, is replaced by a new DefaultItemAnimator.
        ItemAnimator animator = getItemAnimator();
        if (!(animator instanceof DefaultItemAnimator)) {
            animator = new DefaultItemAnimator();
            setItemAnimator(animator);
        }
        return (DefaultItemAnimator) animator;
    }

    public int getTotalScrollOffset() {
        return totalScrollOffset;
    }

    /**
     * Only the scroll sum is cleared. The scroll position and the listener stay.
     */
    public void resetState() {
        totalScrollOffset = 0;
    }

    /** Number of header views before the cells (the header space is padding, so none). */
    public int getHeaderViewsCount() {
        return 0;
    }

    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is handled here too.
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // There is one entry per span, and the smallest is taken. For example, {4, 3} gives 3.
            int[] first = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            for (int p : first) {
                min = Math.min(min, p);
            }
            return min == Integer.MAX_VALUE ? NO_POSITION : min;
        }
        return NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // The largest per-span position is taken. For example, {9, 10} gives 10. With no
            // entries the result is NO_POSITION.
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return NO_POSITION;
    }

    /** Bottom of the last cell when it is laid out (the list cannot move further), else no limit. */
    @Override
    public int getBottomItemOffset() {
        Adapter<?> adapter = getAdapter();
        // With no adapter, no children, or the last cell off screen, MAX_VALUE means there is no
        // bound.
        if (adapter == null || getChildCount() == 0 || getLastVisiblePosition() != adapter.getItemCount() - 1) {
            return Integer.MAX_VALUE;
        }
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            // The largest bottom of all children is used, because staggered spans end at different
            // heights.
            bottom = Math.max(bottom, getChildAt(i).getBottom());
        }
        return bottom;
    }

    /** Top of the first cell when it is laid out, else no limit. */
    @Override
    public int getLeadingItemOffset() {
        // An empty list reports 0 rather than no limit.
        if (getChildCount() == 0) {
            return 0;
        }
        if (getFirstVisiblePosition() != 0) {
            return Integer.MAX_VALUE;
        }
        int top = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the cell at position 0 sets the top. If none of the children has position 0,
            // MAX_VALUE is returned.
            if (getChildAdapterPosition(child) == 0) {
                top = Math.min(top, child.getTop());
            }
        }
        return top;
    }

    /** The frame kept for the list's footer views (made on first use); the XSL list pads it. */
    public FrameLayout getFooterFrame() {
        if (footerFrame == null) {
            // The frame is made once and reused, so padding set on it persists.
            footerFrame = new FrameLayout(getContext());
        }
        return footerFrame;
    }

    @Override
    public SearchAppBarLayout getPartner() {
        return partner;
    }

    @Override
    public void setPartner(SearchAppBarLayout target) {
        partner = target;
    }

    @Override
    public void prepareScroll() {
        // Stops a running fling or smooth scroll first, so the header starts from a still list.
        stopScroll();
    }
}
