/*
 * Drives a card carousel on a RecyclerView. attachToRecyclerView stores the view, attaches the
 * snap helper, adds a scroll listener and end-item padding, then posts one initial scale pass.
 * Each scroll with horizontal movement calls updateScales, which finds the snapped view and scales
 * it and up to two neighbours per side between 0.8 and 1.0 by distance from the centre. It reports
 * the snapped position to the listener once that view's scale reaches 1. The recyclerView field is
 * null until attach, so getSnapView must not be called before it.
 */
package com.zalnotra.android.share.view.recyclerview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动时按离中心的距离缩放卡片, 并在卡片居中时回调
 */
public final class CardScaleController {

    /**
     * Set only by attachToRecyclerView; updateScales returns early while it is null.
     */
    private RecyclerView recyclerView;

    /**
     * Used by updateScales and getSnapView, so both pick the same snap target that the helper
     * scrolls to.
     */
    private CardLinearSnapHelper snapHelper = new CardLinearSnapHelper();

    private PageSelectedListener pageListener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scroll events with no horizontal movement cause no rescale.
            if (dx == 0) {
                return;
            }

            updateScales(CardScaleController.this);
        }
    };

    public CardScaleController(PageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 为当前的item以及当前item±1,±2的个子item设置scale
     */
    static void updateScales(CardScaleController instance) {

        ViewGroup recyclerView = instance.recyclerView;

        if (recyclerView == null) return;

        int childCount = instance.recyclerView.getChildCount();//当前也是界面所见的ViewHolderItem

        if (childCount == 0) return;

        RecyclerView.LayoutManager layoutManager = instance.recyclerView.getLayoutManager();

        View currentFocusView = instance.snapHelper.findSnapView(layoutManager);

        int pos = instance.recyclerView.getChildAdapterPosition(currentFocusView);
        // Neighbours that are not currently laid out come back null and are skipped below.
        View viewNeg2 = layoutManager.findViewByPosition(pos - 2);
        View viewNeg1 = layoutManager.findViewByPosition(pos - 1);
        View viewPos1 = layoutManager.findViewByPosition(pos + 1);
        View viewPos2 = layoutManager.findViewByPosition(pos + 2);

        // The second neighbours reuse the first neighbours' scale rather than one computed from
        // their own distance.
        float neg1Scale = computeScale(viewNeg1, instance.recyclerView);
        float pos1Scale = computeScale(viewPos1, instance.recyclerView);
        float currentScale = computeScale(currentFocusView, instance.recyclerView);
        if (currentFocusView != null) {
            currentFocusView.setScaleX(currentScale);
            currentFocusView.setScaleY(currentScale);
        }
        if (viewNeg1 != null) {
            viewNeg1.setScaleX(neg1Scale);
            viewNeg1.setScaleY(neg1Scale);
        }
        if (viewNeg2 != null) {
            viewNeg2.setScaleX(neg1Scale);
            viewNeg2.setScaleY(neg1Scale);
        }
        if (viewPos1 != null) {
            viewPos1.setScaleX(pos1Scale);
            viewPos1.setScaleY(pos1Scale);
        }
        if (viewPos2 != null) {
            viewPos2.setScaleX(pos1Scale);
            viewPos2.setScaleY(pos1Scale);
        }

        // 当前吸附的item的scale >= 1.0时, 代表它就是正中间的item了
        // 这时候通知 listener
        if (currentFocusView != null && currentScale >= 1) {
            PageSelectedListener listener = instance.pageListener;
            if (listener != null) {
                listener.onPageSelected(pos);
            }
        }
    }

    /**
     * 利用children view的中点离center的距离计算 scale 的大小
     */
    private static float computeScale(View childView, RecyclerView parent) {
        if (childView == null) return -1f;

        float scale;


        // The flag named horizontalScroll is true when the layout manager scrolls vertically.
        // Measurements then use top, bottom and height for vertical lists, and left, right and
        // width otherwise.
        boolean horizontalScroll = parent.getLayoutManager().canScrollVertically();

        int childStart = horizontalScroll ? childView.getTop() : childView.getLeft();
        int childEnd = horizontalScroll ? childView.getBottom() : childView.getRight();

        int containerCenter = (horizontalScroll ? parent.getHeight() : parent.getWidth()) / 2;

        int childCenter = (childStart + childEnd) / 2;

        int childContainerCenterDis = Math.abs(childCenter - containerCenter);

        // Beyond half the container away, the scale is fixed at 0.8.
        if (childContainerCenterDis > containerCenter) {
            scale = 1 - 0.2f;
        } else {
            // For example, a container 1000 px wide has its centre at 500; a child centred at 750
            // is 250 away, giving ratio 0.5 and a scale of about 0.9.
            float ratio = (float) childContainerCenterDis / containerCenter;
            scale = (1 - ratio) * 0.19999999f + 0.8f;
        }
        return scale;
    }

    public final void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(this.scrollListener);

        // The listener and decoration are added on every call; nothing here removes them.
        RecyclerView.ItemDecoration decoration = new CardItemDecoration();

        recyclerView.addItemDecoration(decoration);

        // The first pass is posted rather than run now because the children may not be laid out
        // yet; with no children, updateScales returns without effect.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                CardScaleController.updateScales(CardScaleController.this);
            }
        });
    }

    public final View getSnapView() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        // Returns null when no layout manager is set.
        return layoutManager == null ? null : this.snapHelper.findSnapView(layoutManager);
    }

    /**
     * Receives the adapter position of the snapped card once its scale reaches 1.
     */
    public interface PageSelectedListener {

        void onPageSelected(int position);
    }

    private static final class CardItemDecoration extends RecyclerView.ItemDecoration {
        private CardItemDecoration() {
        }

        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int position;
            // A holder reporting no adapter position (-1) uses its old position instead.
            if (holder.getAdapterPosition() == -1)
                position = holder.getOldPosition();
            else
                position = holder.getAdapterPosition();
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            int childCount = manager.getItemCount();
            // 只给首尾的item加偏移, 使它们也能滑到正中间
            if (position == 0 || position == childCount - 1) {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                boolean horizontalScroll = layoutManager.canScrollVertically();
                int index = parent.getChildAdapterPosition(view);
                int parentWidth = parent.getMeasuredWidth();
                int parentHeight = parent.getMeasuredHeight();
                // Before the RecyclerView is measured, the measured sizes are 0, so the current
                // width and height are tried instead.
                if (parentWidth == 0) {
                    parentWidth = parent.getWidth();
                }
                if (parentHeight == 0) {
                    parentHeight = parent.getHeight();
                }
                int parentSpace = (horizontalScroll ? parentHeight : parentWidth) / 2;
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // A child that is not yet measured is measured here with the layout manager's own
                // spec rules, so its size is known for the offset.
                if ((horizontalScroll ? childHeight : childWidth) == 0) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    int widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
                            parentWidth,
                            layoutManager.getWidthMode(),
                            parent.getPaddingLeft()
                                    + parent.getPaddingRight(),
                            layoutParams.width,
                            layoutManager.canScrollHorizontally());
                    int heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
                            parentHeight,
                            layoutManager.getHeightMode(),
                            parent.getPaddingTop()
                                    + parent.getPaddingBottom(),
                            layoutParams.height,
                            layoutManager.canScrollVertically());
                    view.measure(widthSpec, heightSpec);
                    childWidth = view.getMeasuredWidth();
                    childHeight = view.getMeasuredHeight();
                }
                int childSpace = (horizontalScroll ? childHeight : childWidth) / 2;
                // itemSpace is the gap that centres the child: with a parent 1080 wide and a child
                // 600 wide, 540 - 300 gives 240 px.
                int itemSpace = parentSpace - childSpace;
                int offsetSpace = (horizontalScroll ? parentHeight : parentWidth) - itemSpace - (horizontalScroll ? childHeight : childWidth);
                // The first item gets itemSpace before it, and the last gets the remainder after
                // it, which absorbs rounding: a parent of 1080 and a child of 601 give 240 before
                // and 239 after.
                offsetSpace = index == 0 ? itemSpace : offsetSpace;
                // Vertical lists pad the top of the first item and the bottom of the last;
                // horizontal lists pad the left and right instead.
                if (manager.canScrollVertically()) {
                    if (position == 0) {
                        outRect.set(0, offsetSpace, 0, 0);
                    } else if (position == childCount - 1) {
                        outRect.set(0, 0, 0, offsetSpace);
                    }
                } else {
                    if (position == 0) {
                        outRect.set(offsetSpace, 0, 0, 0);
                    } else if (position == childCount - 1) {
                        outRect.set(0, 0, offsetSpace, 0);
                    }
                }
            }

        }
    }


}
