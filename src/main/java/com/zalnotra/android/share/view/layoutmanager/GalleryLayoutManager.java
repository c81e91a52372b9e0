/*
 * Lays every adapter item out in a single horizontal row, inset by 10% of the view width at both
 * ends, and scrolls that row by one shared offset. onLayoutChildren measures each item once and
 * records its frame in unscrolled content coordinates. scrollHorizontallyBy clamps the offset to
 * the row's length and shifts the children. layoutVisibleItems then re-attaches only the items
 * whose frames meet the visible window, and fades and shrinks each one by its distance from the
 * centre.
 */
package com.zalnotra.android.share.view.layoutmanager;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends RecyclerView.LayoutManager {


    /**
     * Frames by adapter position in unscrolled coordinates; existing Rects are reused on each full
     * layout.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * Row scroll in pixels; changed only by scrollHorizontallyBy after clamping.
     */
    private int scrollOffset;
    private int contentWidth;  // 可滚动宽度


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        contentWidth = (int) (getWidth() * 0.1); // 左侧缩进10%


        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Children are measured as if 30% of the width and 10% of the height were already
            // used.
            measureChildWithMargins(view, (int) (getWidth() * 0.3), (int) (getHeight() * 0.1));
            calculateItemDecorationsForChild(view, new Rect());

            int childWidth = getDecoratedMeasuredWidth(view);
            int childHeight = getDecoratedMeasuredHeight(view);


            Rect frame = itemRects.get(i);
            if (frame == null) {
                frame = new Rect();
            }
            // Items are centred vertically: in a 400 px tall view, a 200 px child spans 100 to
            // 300.
            frame.set(contentWidth, (getHeight() - childHeight) / 2,
                    contentWidth + childWidth,
                    (getHeight() + childHeight) / 2);


            contentWidth += childWidth;

            itemRects.put(i, frame);

        }
        // 末尾再加上10%的右边距
        contentWidth += getWidth() * 0.1;

        layoutVisibleItems(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //边界范围控制
        int travel = dx;
        // For example, with contentWidth 1200, width 1000, offset 150 and dx 100, the target of
        // 250 passes the 200 limit, so travel is 50.
        if (scrollOffset + dx < 0) {
            travel = -scrollOffset;
        } else if (scrollOffset + dx > contentWidth - getWidth()) {
            travel = (contentWidth - getWidth()) - scrollOffset;
        }

        offsetChildrenHorizontal(-travel);
        layoutVisibleItems(recycler, state);
        scrollOffset += travel;

        return travel;
    }

    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || state.isPreLayout()) {
            return;
        }
        int width = getWidth(), height = getHeight();
        // 暂时把所有item移除
        detachAndScrapAttachedViews(recycler);

        Rect displayRect = new Rect(scrollOffset, 0, scrollOffset + width, height);

        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(displayRect, itemRects.get(i))) { // item有交集就显示
                View view = recycler.getViewForPosition(i);
                measureChildWithMargins(view, (int) (getWidth() * 0.3), (int) (getHeight() * 0.1));
                addView(view);

                Rect itemRect = itemRects.get(i);

                // 按item离中心的距离设置透明度和缩放
                double a = getWidth() * 0.35 + itemRect.left - getWidth() * 0.5 - scrollOffset;
                float scale = (float) a / (float) (getWidth() * 0.7);
                scale = Math.abs(scale);
                view.setAlpha(1 - scale * 0.5f);
                scale = 1 - scale * 0.22222222f;
                view.setScaleX(scale);
                view.setScaleY(scale);
                layoutDecorated(view, itemRect.left - scrollOffset, itemRect.top, itemRect.right - scrollOffset, itemRect.bottom);
            }
        }


    }
}
