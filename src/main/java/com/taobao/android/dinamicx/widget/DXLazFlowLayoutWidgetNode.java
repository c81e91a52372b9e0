/*
 * Lays out a scroller's children as wrapping rows or columns, backed by a RecyclerView driven by a
 * Flexbox layout manager. onMeasure uses measureHorizontal when flexDirection is 0 and
 * measureVertical otherwise. Each pass records the margin-inclusive size of every visible child,
 * then, if the cross dimension is wrap-content, replays line wrapping to size it and turns nested
 * scrolling off. bindLayoutManager and bindAdapter then configure the view from the same fields.
 * The spacing fields are read by both the measure passes and the item decoration, so they must be
 * set before measuring and binding.
 */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.taobao.android.dinamicx.DXViewRenderer;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Flow 布局
 */
public final class DXLazFlowLayoutWidgetNode extends DXScrollerLayout {
    /**
     * Main-axis choice: 0 measures as wrapping rows; bindLayoutManager switches to COLUMN only for
     * 1, so any other nonzero value measures as columns but keeps a ROW manager.
     */
    private int flexDirection = 0;
    /**
     * When true, bindAdapter keeps the current scroll offset on rebind instead of jumping back to
     * the start.
     */
    private boolean skipScrollRestore = false;
    /**
     * Passed straight to the layout manager's item prefetch on every bindLayoutManager call.
     */
    private boolean prefetchEnabled = false;
    /**
     * Starts true and is cleared by either measure pass when the cross dimension is wrap-content;
     * it is applied last in bindLayoutManager.
     */
    private boolean nestedScrollingEnabled = true;

    /**
     * Gap in pixels between items on a line and, in the vertical pass, between columns; also the
     * left offset given by the item decoration.
     */
    private int horizontalSpacing;
    /**
     * Gap between rows in the horizontal pass and the top offset given by the item decoration.
     */
    private int verticalSpacing;


    /**
     * Ignores its argument and returns a fresh node with default field values.
     */
    @Override
    public final DXWidgetNode build(Object o) {
        return new DXLazFlowLayoutWidgetNode();
    }

    /**
     * Copies every flow-specific field, nested scrolling included, after the base class copy; if
     * the source is not this type, nothing is copied, not even by super.
     */
    @Override
    public final void onClone(DXWidgetNode node, boolean deep) {
        if (node == null || !(node instanceof DXLazFlowLayoutWidgetNode)) {
            return;
        }

        super.onClone(node, deep);

        DXLazFlowLayoutWidgetNode scrollerLayout = (DXLazFlowLayoutWidgetNode) node;

        this.flexDirection = scrollerLayout.flexDirection;
        this.skipScrollRestore = scrollerLayout.skipScrollRestore;
        this.prefetchEnabled = scrollerLayout.prefetchEnabled;

        this.horizontalSpacing = scrollerLayout.horizontalSpacing;
        this.verticalSpacing = scrollerLayout.verticalSpacing;

        this.nestedScrollingEnabled = scrollerLayout.nestedScrollingEnabled;
    }

    @Override
    protected final View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Creates the view renderer on first measure with a random id, clears the child list kept by
     * the base class, then measures along the axis chosen by flexDirection.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewRenderer == null) {
            UUID rootViewId = UUID.randomUUID();
            viewRenderer = new DXViewRenderer(getDXRuntimeContext().getEngineContext(), rootViewId.toString());
        }
        removeAllChild();
        if (flexDirection == 0) {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    /**
     * Attribute keys are fixed hashes. The flexDirection key is consumed here and not forwarded;
     * every other key, known or not, also reaches the base class.
     */
    @Override
    public final void onSetIntAttribute(long action, int value) {
        if (action == 2679676866442701926L) {
            this.flexDirection = value;
        } else {
            // skipScrollRestore needs exactly 1, while prefetch accepts any nonzero value.
            if (action == -7541569833091285454L) {
                this.skipScrollRestore = value == 1;
            } else if (action == 3722067687195294700L) {
                this.prefetchEnabled = value != 0;
            } else if (action == 680991962609424294L) {
                this.horizontalSpacing = value;
            } else if (action == -2369181291898902408L) {
                this.verticalSpacing = value;
            }
            super.onSetIntAttribute(action, value);
        }
    }

    /**
     * Reuses the recycler's existing layout manager if one is set, which must then be a
     * FlexboxLayoutManager, or installs a new one.
     */
    @Override
    protected final void bindLayoutManager(Context context, RecyclerView recyclerView, DXScrollerLayout dxScrollerLayout) {
        FlexboxLayoutManager flexboxLayoutManager;


        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            flexboxLayoutManager = new FlexboxLayoutManager(context);
            recyclerView.setLayoutManager(flexboxLayoutManager);
        } else {
            flexboxLayoutManager = (FlexboxLayoutManager) layoutManager;
        }

        // Direction and wrap are reset on each bind, so a COLUMN setting from an earlier bind does
        // not stick when flexDirection changes.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        if (flexDirection == 1) {
            flexboxLayoutManager.setFlexDirection(FlexDirection.COLUMN);
        }
        flexboxLayoutManager.setItemPrefetchEnabled(this.prefetchEnabled);


        recyclerView.setNestedScrollingEnabled(nestedScrollEnabled);
        // Adds the spacing decoration only once so rebinding does not stack offsets; the
        // decoration reads the spacing fields at layout time, so later changes still apply.
        if (recyclerView.getItemDecorationCount() == 0) {
            PanelConfirmCallback itemDecoration = new PanelConfirmCallback();
            recyclerView.addItemDecoration(itemDecoration);
        }
        // 负 padding 抵消第一行/列的间距偏移
        recyclerView.setPadding(-this.horizontalSpacing, -this.verticalSpacing, 0, 0);
        // Applied after the inherited flag above, so this node's own flag is the one that takes
        // effect.
        recyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
    }

    /**
     * Installs a new stable-id adapter on first bind; later binds swap the data and owning layout
     * into the existing ScrollerAdapter and refresh it. The recycler must be a
     * DXNativeRecyclerView for the scroll reset.
     */
    @Override
    protected final void bindAdapter(Context context, RecyclerView recyclerView, DXScrollerLayout dxScrollerLayout) {
        ScrollerAdapter scrollerAdapter = (ScrollerAdapter) recyclerView.getAdapter();
        if (scrollerAdapter == null) {
            PanelCloseCallback adapter = new PanelCloseCallback(context, dxScrollerLayout);
            adapter.setHasStableIds(true);
            adapter.setDataSource(dxScrollerLayout.children);
            recyclerView.setAdapter(adapter);
        } else {
            scrollerAdapter.setDataSource(dxScrollerLayout.children);
            scrollerAdapter.setScrollerLayout(dxScrollerLayout);
            // Jumps back to the origin only when restoring is not skipped and no scroll position
            // is stored (-1 or less), using the content lengths gathered during measure.
            if (!skipScrollRestore && scrollPosition <= -1) {
                ((DXNativeRecyclerView) recyclerView).scrollToOffset(0, 0,
                        dxScrollerLayout.contentHorizontalLength, dxScrollerLayout.contentVerticalLength);
            }
            scrollerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Treats children as columns. It measures each visible child, derives width and height from
     * this node's specs, and on a wrap-content width packs the children into columns no taller
     * than the resolved height.
     */
    @Override
    protected final void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        totalLength = 0;
        // Keeps only the mode bits of the spec; the 0x3fffffff mask used later keeps the size
        // bits.
        int mode = heightMeasureSpec & 0xc0000000;
        ArrayList<MeasureNode> measureNodes = new ArrayList<>();
        ArrayList<DXWidgetNode> children = this.children;
        int heightWithMargin = 0;
        int alternativeHeight = 0;
        boolean allMatchParent = true;
        boolean matchParentHeightFromOrientation = false;
        if (children != null) {
            for (DXWidgetNode item : children) {
                // Children that are null or whose visibility is 2 are left out of both the size
                // totals and the wrap pass.
                if (item == null || item.visibility == 2) {
                    continue;
                }
                measureChildWithMargins(item, getChildMeasureSpec(item.layoutWidth, widthMeasureSpec), 0, heightMeasureSpec, 0);
                boolean matchHeightLocally;
                // A match-parent child cannot take its height from a non-exact spec, so only its
                // margins count toward the height here, and it is measured again once the height
                // is known.
                if (mode != View.MeasureSpec.EXACTLY && item.getLayoutHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
                    matchHeightLocally = true;
                    matchParentHeightFromOrientation = true;
                } else {
                    matchHeightLocally = false;
                }
                int margin = item.marginTop + item.marginBottom;
                int mMargin = item.getMeasuredHeight() + margin;
                heightWithMargin = Math.max(heightWithMargin, mMargin);
                allMatchParent = allMatchParent && item.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT;
                // For a match-parent child measured without an exact height, only its margins
                // count; any other child counts with its full height.
                alternativeHeight = Math.max(alternativeHeight, matchHeightLocally ? margin : mMargin);
                int marginPaddingRightWidth = item.getMeasuredWidth() + item.marginLeft + item.marginRight;
                // Summed into the same field bindAdapter passes to scrollToOffset.
                contentHorizontalLength += marginPaddingRightWidth;
                measureNodes.add(new MeasureNode(marginPaddingRightWidth, mMargin));
            }
        }
        int measuredWidth = resolveDimension(Math.max(getLayoutWidth(), getMinWidth()), widthMeasureSpec, true);
        // The margin-only total is used only when some child is not match-parent and the spec is
        // not exact; otherwise the tallest child with margins sets the height.
        int contentHeight = !allMatchParent && mode != View.MeasureSpec.EXACTLY ? alternativeHeight : heightWithMargin;
        int maxHeight = Math.max(getPaddingTop() + contentHeight + getPaddingBottom(), getMinHeight());
        int height = resolveDimension(maxHeight, heightMeasureSpec, true);
        if (this.layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // With the flag false the spec argument is ignored, so height becomes maxHeight with
            // any state bits masked off.
            height = resolveDimension(maxHeight, widthMeasureSpec, false);
        }
        if (this.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 按列累计高度，超出可用高度时换列
            int size = height & 0x3fffffff;
            int usedWidth = 0;
            int columnWidth = 0;
            int columnHeight = 0;
            int nextHeight = 0;
            // Example: size 200, heights 80, 90, 60, widths 50, 70, 40, horizontalSpacing 12.
            // Column sums 80 and 170 fit, so the width becomes 70. Adding 60 gives 230, which
            // overflows, so usedWidth = 70 + 12 = 82 and a new column starts at width 40. The
            // result is 82 + 40 = 122.
            for (int ind = 0; ind < measureNodes.size(); ind++) {
                MeasureNode measureNode = measureNodes.get(ind);
                int eachWidth = measureNode.getWidth();
                int eachHeight = measureNode.getHeight();
                if (ind == 0) {
                    columnWidth = measureNode.getWidth();
                    nextHeight = measureNode.getHeight();
                }
                // nextHeight is loaded one step ahead. No vertical spacing is added between items
                // within a column.
                columnHeight += nextHeight;
                if (columnHeight <= size) {
                    columnWidth = Math.max(columnWidth, eachWidth);
                } else {
                    usedWidth = columnWidth + horizontalSpacing + usedWidth;
                    columnWidth = eachWidth;
                    columnHeight = eachHeight;
                }
                if (ind < measureNodes.size() - 1) {
                    nextHeight = measureNodes.get(ind + 1).getHeight();
                }
            }
            // A wrap-content flow sizes itself to all of its content, so it stops taking part in
            // nested scrolling.
            nestedScrollingEnabled = false;
            measuredWidth = resolveDimension(Math.max(usedWidth + columnWidth, getMinWidth()), widthMeasureSpec, false);
        }
        setMeasuredDimension(measuredWidth, height);
        // Second pass: match-parent children are measured again with an exact spec equal to this
        // node's final height.
        if (matchParentHeightFromOrientation) {
            List<DXWidgetNode> list2 = this.children;
            if (list2 != null) {
                int h = DXMeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
                for (DXWidgetNode item0 : list2) {
                    if (item0 != null && item0.getVisibility() != 2 && item0.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                        int scrollerWidth = item0.layoutWidth;
                        // The child's width spec is pinned to its first-pass measured width for
                        // this pass only, and the original value is restored right after.
                        item0.layoutWidth = item0.getMeasuredWidth();
                        measureChildWithMargins(item0, widthMeasureSpec, 0, h, 0);
                        item0.layoutWidth = scrollerWidth;
                    }
                }
            }
        }
    }

    /**
     * Mirror of measureVertical for rows. It derives height from this node's spec and, on a
     * wrap-content height, packs children into rows no wider than the resolved width, with spacing
     * between items and rows.
     */
    @Override
    protected final void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        totalLength = 0;
        int mode = widthMeasureSpec & 0xc0000000;
        ArrayList<MeasureNode> measureNodes = new ArrayList<>();
        ArrayList<DXWidgetNode> children = this.children;
        int widthWithMargin = 0;
        int alternativeWidth = 0;
        boolean allMatchParent = true;
        boolean matchParentWidthFromOrientation = false;
        if (children != null) {
            for (DXWidgetNode item : children) {
                if (item == null || item.visibility == 2) {
                    continue;
                }
                measureChildWithMargins(item, widthMeasureSpec, 0, getChildMeasureSpec(item.layoutHeight, heightMeasureSpec), 0);
                boolean matchWidthLocally;
                if (mode != View.MeasureSpec.EXACTLY && item.getLayoutWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
                    matchWidthLocally = true;
                    matchParentWidthFromOrientation = true;
                } else {
                    matchWidthLocally = false;
                }
                int margin = item.marginLeft + item.marginRight;
                int marginStartEndWidth = item.getMeasuredWidth() + margin;
                widthWithMargin = Math.max(widthWithMargin, marginStartEndWidth);
                allMatchParent = allMatchParent && item.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT;
                alternativeWidth = Math.max(alternativeWidth, matchWidthLocally ? margin : marginStartEndWidth);
                int currentHeightWithMargin = item.getMeasuredHeight() + item.marginTop + item.marginBottom;
                contentVerticalLength += currentHeightWithMargin;
                measureNodes.add(new MeasureNode(marginStartEndWidth, currentHeightWithMargin));
            }
        }
        int height = resolveDimension(Math.max(getLayoutHeight(), getMinHeight()), heightMeasureSpec, true);
        int contentWidth = !allMatchParent && mode != View.MeasureSpec.EXACTLY ? alternativeWidth : widthWithMargin;
        int width = Math.max(getPaddingLeft() + contentWidth + getPaddingRight(), getMinWidth());
        int measuredWidth = resolveDimension(width, widthMeasureSpec, true);
        // The available row width is taken from the spec-resolved width before any wrap-content
        // override below.
        int size = measuredWidth & 0x3fffffff;
        if (this.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            measuredWidth = resolveDimension(width, widthMeasureSpec, false);
        }
        if (this.layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 按行累计宽度，超出可用宽度时换行
            int usedHeight = 0;
            int rowHeight = 0;
            int rowWidth = 0;
            int nextWidth = 0;
            int itemSpacing = 0;
            // Example: size 300, widths 100, 120, 110, heights 40, 50, 30, horizontalSpacing 10,
            // verticalSpacing 8. Row sums 100 and 230 fit, giving a row height of 50. Adding 120
            // gives 350, which overflows, so usedHeight = 50 + 8 = 58 and the new row has width
            // 110 and height 30. The height is 58 + 30 = 88.
            for (int ind = 0; ind < measureNodes.size(); ind++) {
                MeasureNode measureNode = measureNodes.get(ind);
                if (ind == 0) {
                    rowHeight = measureNode.getHeight();
                    nextWidth = measureNode.getWidth();
                }
                int eachNodeWidth = measureNode.getWidth();
                int eachNodeHeight = measureNode.getHeight();
                // Spacing between items is counted only when this node's own width is not
                // wrap-content (-2).
                if (layoutWidth != -2) {
                    itemSpacing = horizontalSpacing;
                }
                rowWidth += nextWidth;
                if (rowWidth <= size) {
                    rowHeight = Math.max(rowHeight, eachNodeHeight);
                } else {
                    usedHeight = rowHeight + verticalSpacing + usedHeight;
                    rowHeight = eachNodeHeight;
                    // A new row starts from the bare item width; spacing is added only to items
                    // that follow on the same row.
                    rowWidth = eachNodeWidth;
                }
                if (ind < measureNodes.size() - 1) {
                    nextWidth = measureNodes.get(ind + 1).getWidth() + itemSpacing;
                }
            }
            nestedScrollingEnabled = false;
            height = resolveDimension(Math.max(usedHeight + rowHeight, getMinHeight()), heightMeasureSpec, false);
        }
        setMeasuredDimension(measuredWidth, height);
        // Second pass: match-parent children are measured again with an exact spec equal to this
        // node's final width, with the height pinned to its first-pass value.
        if (matchParentWidthFromOrientation) {
            List<DXWidgetNode> list2 = this.children;
            if (list2 != null) {
                int w = DXMeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                for (DXWidgetNode item0 : list2) {
                    if (item0 != null && item0.getVisibility() != 2 && item0.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                        int scrollerHeight = item0.layoutHeight;
                        item0.layoutHeight = item0.getMeasuredHeight();
                        measureChildWithMargins(item0, w, 0, heightMeasureSpec, 0);
                        item0.layoutHeight = scrollerHeight;
                    }
                }
            }
        }
    }


    /**
     * With the flag true, the size is reconciled with the spec through resolveSizeAndState using
     * zero child state, and the state bits are dropped. With the flag false, the spec is ignored
     * and only the size bits of the first argument are kept.
     */
    public final int resolveDimension(int horizontalSpace, int verticalSpace, boolean isStateContainer) {
        if (isStateContainer) {
            int verticalMeasuredState = 0;
            return resolveSizeAndState(horizontalSpace, verticalSpace, verticalMeasuredState) & View.MEASURED_SIZE_MASK;
        }
        return horizontalSpace & View.MEASURED_SIZE_MASK;
    }

    /**
     * Margin-inclusive width and height of one visible child, stored in child order for the wrap
     * pass.
     */
    class MeasureNode {
        int width;
        int height;

        public MeasureNode(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }


    /**
     * Gives every item, including those on the first row or column, a top offset of
     * verticalSpacing and a left offset of horizontalSpacing; no right or bottom offset is added.
     */
    public final class PanelConfirmCallback extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
            rect.top = verticalSpacing;
            rect.left = horizontalSpacing;
        }
    }

    /**
     * Adapter that, after the base bind, swaps each item view's layout params for Flexbox ones so
     * the Flexbox manager can lay the item out.
     */
    public final class PanelCloseCallback extends ScrollerAdapter {
        public PanelCloseCallback(Context context, DXScrollerLayout dxScrollerLayout) {
            super(context, dxScrollerLayout);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int ind) {
            super.onBindViewHolder(viewHolder, ind);

            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            if (itemViewHolder.itemView.getLayoutParams() != null) {
                int height = itemViewHolder.itemView.getLayoutParams().height;
                int width = itemViewHolder.itemView.getLayoutParams().width;
                // Only width and height are carried over; items without layout params are left
                // unchanged.
                FlexboxLayoutManager.LayoutParams layoutParams = new FlexboxLayoutManager.LayoutParams(width, height);
                itemViewHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 构建 DXLazFlowLayoutWidgetNode 的工厂
     */
    public static final class AbstractMediaNode implements DXWidgetNodeFactory {
        @Override
        public final DXWidgetNode build(Object o) {
            return new DXLazFlowLayoutWidgetNode();
        }
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

}
