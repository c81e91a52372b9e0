/*
 * Coordinates scrolling between an outer NestedRecyclerView and the inner lists shown in a
 * ViewPager on its last item. When a fling settles to idle, the listener passes the remaining
 * velocity along. From the outer list it goes to the current page's list at half strength. From an
 * inner list at its top it goes back to the outer list at 0.4. On each scroll step it pushes the
 * outer list's reach-top flag into a parent LazSwipeRefreshLayout and clears the repo cache for
 * the scene. Upward scrolls of the outer list also reset the current page to its top.
 */
package com.zalnotra.android.component.recommend.container;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.widget.MoreTabPageAdapter;
import com.zalnotra.android.component.recommend.widget.RecommendPagerAdapter;
import com.zalnotra.android.component.recommendation.chameleno.RecommendChameleonHelper;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class NestedRVOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Holds the previous newState. Comparing it with the incoming state makes only a
     * SETTLING-to-IDLE change, the end of a fling, trigger the handoff.
     */
    int lastScrollState = 0;

    /**
     * Velocity to hand on. It is public, and here it is only read and then set to 0 once passed
     * on, so the same velocity is not applied twice.
     */
    public float velocityY = 0;

    /**
     * Set on the first idle of an inner list, so the container height is measured and fixed once
     * per listener.
     */
    private boolean adjustedHeight = false;

    /**
     * Set when an upward scroll of the outer list could not find the pager's view holder. Later
     * outer-list scrolls in either direction retry the scroll-to-top until the pager is found.
     */
    private boolean pendingPagerRefresh = false;

    static {
        ValueAnimator.ofInt(0, 0);
    }


    private Scene scene;

    /**
     * Copies the list's reach-top flag into its direct parent when that parent is a
     * LazSwipeRefreshLayout. A null list, or any other parent, changes nothing.
     */
    public static void updateSwipeRefreshState(NestedRecyclerView nestedRecyclerView) {
        if (nestedRecyclerView == null || nestedRecyclerView.getParent() == null) {
            return;
        }

        if (nestedRecyclerView.getParent() instanceof LazSwipeRefreshLayout) {
            LazSwipeRefreshLayout swipeRefreshLayout = (LazSwipeRefreshLayout) nestedRecyclerView.getParent();
            swipeRefreshLayout.setReachTopEdge(nestedRecyclerView.isReachTopEdge);
        }
    }

    /**
     * Called by the layout managers when a list reached or left one of its edges: the swipe
     * refresh of the list's parent follows the new reach-top state.
     */
    public static void notifyEdgeChanged(NestedRecyclerView nestedRecyclerView) {
        updateSwipeRefreshState(nestedRecyclerView);
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Reads the view's current state, not newState, so the block runs only while the list is
        // idle.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView.getParent() == null) {
                // Returning here, or at the null parent list below, also skips the lastScrollState
                // update at the end.
                return;
            }
            NestedRecyclerView part1RecyclerView = (NestedRecyclerView) recyclerView;
            NestedRecyclerView parentRecyclerView = part1RecyclerView.getParentRecyclerView();
            if (parentRecyclerView == null) {
                return;
            }
            boolean isScrollStart = (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING && newState == RecyclerView.SCROLL_STATE_IDLE);
            if (isScrollStart) {
                //惯性滑动结束(IDLE)时再滑动一个像素
                recyclerView.scrollBy(0, part1RecyclerView.isScrollingDown() ? 1 : -1);

                // The one-pixel scrollBy goes through the layout manager, which rewrites the edge
                // flags, so the refresh state is pushed again afterwards.
                updateSwipeRefreshState(parentRecyclerView);


                if (parentRecyclerView.isReachBottomEdge) {
                    //主RV滑到尽头，则把fling转移给pager页
                    if (parentRecyclerView == recyclerView) {
                        // Only the outer list reaches this point. Its last adapter item is
                        // expected to hold the ViewPager as its first child.
                        if (parentRecyclerView.getAdapter() != null &&
                                parentRecyclerView.getLayoutManager() != null) {
                            // With 5 items, lastItem is 4. findViewByPosition returns null while
                            // that item is not laid out, and the handoff then does nothing.
                            int lastItem = parentRecyclerView.getAdapter().getItemCount() - 1;
                            ViewGroup v = parentRecyclerView.getLayoutManager().findViewByPosition(lastItem) instanceof ViewGroup ? (ViewGroup) parentRecyclerView.getLayoutManager().findViewByPosition(lastItem) : null;
                            if (v != null && v.getChildCount() > 0) {
                                View view = v.getChildAt(0);
                                if (view instanceof ViewPager) {
                                    PagerAdapter adapter = ((ViewPager) view).getAdapter();
                                    NestedRecyclerView currentView = null;
                                    if (adapter instanceof RecommendPagerAdapter) {
                                        currentView = ((RecommendPagerAdapter) adapter).getCurrentView();
                                    } else if (adapter instanceof MoreTabPageAdapter) {
                                        currentView = ((MoreTabPageAdapter)adapter).getCurrentView();
                                    }
                                    if (currentView != null) {
                                        // Half of the velocity goes to the page's list, so 3000
                                        // becomes 1500. velocityY is cleared only when a page list
                                        // was found.
                                        currentView.fling(0, (int) (velocityY * 0.5));
                                        velocityY = 0;
                                    }
                                }
                            }
                        }
                    } else {//子rv滑到尽头，则把fling转移给主rv
                        // An inner list hands the fling back only when it sits at its top and
                        // velocity is non-zero. The outer list gets 0.4 of it, so -2000 becomes
                        // -800, and isScrollDown is cleared first.
                        if (part1RecyclerView.isReachTopEdge && velocityY != 0) {
                            parentRecyclerView.isScrollDown = false;
                            parentRecyclerView.fling(0, (int) (velocityY * 0.4));
                            velocityY = 0;
                        }
                    }
                }
            }

            //调整子rv容器高度，使其填满剩余空间
            if (recyclerView != parentRecyclerView && !adjustedHeight) {
                adjustedHeight = true;
                // The grandparent is the container that stacks rvParent with its siblings. The
                // heights of those siblings are summed, and null children count as 0.
                ViewGroup viewGroup = ((ViewGroup) recyclerView.getParent().getParent());
                ViewGroup rvParent = ((ViewGroup) recyclerView.getParent());
                int childHeight = 0;
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    View child = viewGroup.getChildAt(idx);
                    if (child != rvParent) {
                        childHeight += child == null ? 0 : child.getHeight();
                    }
                }
                if (rvParent.getHeight() + childHeight != viewGroup.getHeight()) {
                    ViewGroup.LayoutParams params = rvParent.getLayoutParams();
                    // With a 1800 px container and 400 px of siblings, rvParent becomes 1400 px.
                    // If the heights already add up, the layout params are left alone.
                    params.height = viewGroup.getHeight() - childHeight;
                    rvParent.setLayoutParams(params);
                }
            }
        }

        // Recorded after the handling above, so the next call compares against this state.
        lastScrollState = newState;
        super.onScrollStateChanged(recyclerView, newState);
    }

    public final void setScene(Scene scene) {
        this.scene = scene;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView instanceof NestedRecyclerView)) {
            return;
        }

        NestedRecyclerView parentRecyclerView = ((NestedRecyclerView) recyclerView).getParentRecyclerView();
        if (parentRecyclerView == null) {
            return;
        }

        if (dy != 0) {
            // Any vertical movement sends closeItemShadow through the shared Chameleon, if one is
            // available.
            Chameleon chameleon = RecommendChameleonHelper.INSTANCE.obtainChameleon();
            if (chameleon != null) {
                chameleon.sendEvent("closeItemShadow", null);
            }
        }

        if (recyclerView != parentRecyclerView || (dy >= 0 && !pendingPagerRefresh)) {
            //不是主rv，或向下滚动且没有待处理的置顶，不触发子页置顶
        } else {
            if (parentRecyclerView.getAdapter() == null) {
                return;
            }

            // Looks at the last adapter position, where the pager is expected. A null holder,
            // meaning it is not laid out, or a different layout sets pendingPagerRefresh.
            RecyclerView.ViewHolder viewHolder = parentRecyclerView.findViewHolderForAdapterPosition(parentRecyclerView.getAdapter().getItemCount() - 1);
            if (viewHolder != null && viewHolder.itemView instanceof LinearLayout && ((LinearLayout)viewHolder.itemView).getChildCount() >= 1 && ((LinearLayout)viewHolder.itemView).getChildAt(0) instanceof NestedViewPager) {
                NestedViewPager viewPager = (NestedViewPager) ((LinearLayout)viewHolder.itemView).getChildAt(0);
                if (viewPager != null && viewPager.getAdapter() instanceof MoreTabPageAdapter) {
                    pendingPagerRefresh = false;
                    ((MoreTabPageAdapter)viewPager.getAdapter()).scrollCurrentToTop();
                } else if (viewPager != null && viewPager.getAdapter() instanceof RecommendPagerAdapter) {
                    pendingPagerRefresh = false;
                    ((RecommendPagerAdapter) viewPager.getAdapter()).scrollToTop();
                }
            } else {
                pendingPagerRefresh = true;
            }
        }

        // Runs for every scroll of a list that has a parent list, keeping the refresh layout in
        // step with the outer list.
        updateSwipeRefreshState(parentRecyclerView);

        if (scene != null) {
            // Clears the repo cache for the scene on every scroll callback. Nothing is cleared
            // until setScene is called.
            RecommendViews.obtainRepo(scene).clearRepoCache();
        }
    }
}
