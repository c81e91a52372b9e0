/*
 * Implements a DinamicX scroller widget that lays its child nodes out as a wrapping flexbox inside
 * a RecyclerView, flowing in rows or columns as flowDirection selects. Integer attributes arrive
 * through onSetIntAttribute and are copied between nodes in onClone. onMeasure measures every
 * visible child, sizes the node and, when the cross size is wrap_content, replays the line
 * breaking to find how much space the lines take. The row path stores the childNodes positions
 * that start a new line in wrapBeforeIndices, applies maxLines and posts the resulting count as an
 * event. FlowAdapter reads those positions when binding items, so measurement must run before
 * binding for the rendered breaks to match the measured ones. setupLayoutManager and
 * ItemOffsetDecoration apply the spacing fields to the RecyclerView.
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
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DXAriseFlowLayoutWidgetNode extends DXScrollerLayout {
    /**
     * Used twice: ItemOffsetDecoration adds it as each item's left offset, and measureRowFlow adds
     * it before every item after the first when summing line widths, but only if layoutWidth is
     * not WRAP_CONTENT.
     */
    private int horizontalSpacing;
    /**
     * Set only when the attribute value is exactly 1. While it is false and scrollIndex is -1 or
     * less, setupAdapter calls scrollAfterLayout on a reused adapter.
     */
    private boolean autoScroll;
    private int verticalSpacing;
    private boolean prefetchEnabled;
    /**
     * Attribute keys matched in onSetIntAttribute; the flow-direction key is the only one not
     * forwarded to the superclass.
     */
    public static final long DXARIFLOWLAYOUT_FLOWDIRECTION = 2679676866442701926L;
    /**
     * In onMeasure, 0 selects measureRowFlow and any other value selects measureColumnFlow.
     * setupLayoutManager switches the flexbox to COLUMN only for exactly 1.
     */
    private int flowDirection;

    public static final long DXARIFLOWLAYOUT_AUTOSCROLL = -7541569833091285454L;

    public static final long DXARIFLOWLAYOUT_PREFETCHENABLED = 3722067687195294700L;

    public static final long DXARIFLOWLAYOUT_HORIZONTALSPACING = 680991962609424294L;
    public static final long DXARIFLOWLAYOUT_VERTICALSPACING = -2369181291898902408L;

    public static final long DXARIFLOWLAYOUT_MAXLINES = 4685059187929305417L;

    /**
     * Starts true and is cleared by either measure path when its wrapped dimension is
     * WRAP_CONTENT. setupLayoutManager applies it after the verticalScroll-based call, so this
     * value decides the final nested-scrolling flag.
     */
    private boolean nestedScrollEnabled;
    /**
     * 0 means no limit. Otherwise measureRowFlow stops at the maxLines-th line break, so the
     * wrap_content height covers at most maxLines lines. The column path does not read it.
     */
    private int maxLines = 0;

    public static final long DXCHOREOGRAPHYLIST_ONMEASURED = -6542476164449402949L;

    /**
     * Filled by measureRowFlow and read by FlowAdapter.onBindViewHolder. It holds childNodes
     * indices rather than visible-item indices, because FlowAdapter's data source is childNodes.
     */
    private ArrayList<Integer> wrapBeforeIndices = new ArrayList<>();

    /**
     * 同resolveSize
     */
    public int resolveDimension(int size, int anotherMeasureSpec, boolean isWidth) {
        if (isWidth) {
            // The mask keeps the low 24 bits, removing the state flags that resolveSizeAndState
            // packs into the top byte. When isWidth is false, the spec is never read and size is
            // returned unclamped.
            return DXWidgetNode.resolveSizeAndState(size, anotherMeasureSpec, 0) & View.MEASURED_SIZE_MASK;
        } else {
            return size & View.MEASURED_SIZE_MASK;
        }
    }

    public DXAriseFlowLayoutWidgetNode() {
        this.flowDirection = 0;
        this.autoScroll = false;
        this.prefetchEnabled = false;
        this.nestedScrollEnabled = true;
    }

    /**
     * Posted under the DXCHOREOGRAPHYLIST_ONMEASURED id once measureRowFlow has finished its
     * wrap_content line breaking. It carries the count that loop built.
     */
    public static class DXAriseFlowLayoutMesuredEvent extends DXEvent {
        private int displayCount;

        public DXAriseFlowLayoutMesuredEvent(int displayCount) {
            super(DXCHOREOGRAPHYLIST_ONMEASURED);
            this.displayCount = displayCount;
        }

        public int getDisplayCount() {
            return displayCount;
        }

        public void setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
        }
    }

    @Override
    protected void setupLayoutManager(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {

        /**
         * 1, 初始化 layout manager
         * 2, 设置 recyclerview 属性
         */
        MyFlexboxLayoutManager flow_layout = (MyFlexboxLayoutManager) recyclerView.getLayoutManager();
        // Precondition: any layout manager already on the view must be a MyFlexboxLayoutManager,
        // or the cast above fails. A new manager is created only on first setup, but the settings
        // below are reapplied on every call.
        if (flow_layout == null) {
            flow_layout = new MyFlexboxLayoutManager(context);
            recyclerView.setLayoutManager(flow_layout);
        }

        // Direction is reset to ROW on every call, so a reused manager returns from COLUMN when
        // flowDirection is no longer 1.
        flow_layout.setFlexDirection(FlexDirection.ROW);
        flow_layout.setFlexWrap(FlexWrap.WRAP);

        if (this.flowDirection == 1) {
            flow_layout.setFlexDirection(FlexDirection.COLUMN);
        }

        flow_layout.setItemPrefetchEnabled(prefetchEnabled);
        flow_layout.setVerticalScrollEnabled(verticalScroll);
        recyclerView.setNestedScrollingEnabled(verticalScroll);
        // Adding the decoration only when none is present keeps repeated setups from stacking
        // offsets on every item.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemOffsetDecoration());
        }
        // ItemOffsetDecoration pushes every item right by horizontalSpacing and down by
        // verticalSpacing. The matching negative left and top padding pulls the content back, so
        // items on the first row and column start at the edge.
        recyclerView.setPadding(-horizontalSpacing, -verticalSpacing, 0, 0);
        recyclerView.setNestedScrollingEnabled(nestedScrollEnabled);
    }

    @Override
    protected void setupAdapter(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
        /**
         * 1, 初始化 adapter
         * 2, 设置 recyclerview 属性
         */

        ScrollerAdapter viewAdapter = (ScrollerAdapter) recyclerView.getAdapter();
        // A new adapter gets stable ids and its data source once. A reused one is pointed at the
        // current childNodes and layout, then told to rebind, so FlowAdapter reapplies the wrap
        // flags.
        if (viewAdapter == null) {
            viewAdapter = new FlowAdapter(context, scrollerLayout);
            viewAdapter.setHasStableIds(true);
            viewAdapter.setDataSource(scrollerLayout.childNodes);
            recyclerView.setAdapter(viewAdapter);
        } else {
            viewAdapter.setDataSource(scrollerLayout.childNodes);
            viewAdapter.setScrollerLayout(scrollerLayout);
            // Requires the view to be a DXNativeRecyclerView. The call passes 0, 0 and the content
            // size taken from scrollerLayout.
            if (!this.autoScroll && this.scrollIndex <= -1) {
                ((DXNativeRecyclerView) recyclerView).scrollAfterLayout(0, 0, scrollerLayout.contentWidth, scrollerLayout.contentHeight);
            }
            viewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        if (key == DXARIFLOWLAYOUT_FLOWDIRECTION) {
            this.flowDirection = value;
        } else {
            if (key == DXARIFLOWLAYOUT_AUTOSCROLL) {
                // Only 1 turns autoScroll on, while any nonzero value turns prefetch on.
                this.autoScroll = (value == 1);
            } else if (key == DXARIFLOWLAYOUT_PREFETCHENABLED) {
                this.prefetchEnabled = (value != 0);
            } else if (key == DXARIFLOWLAYOUT_HORIZONTALSPACING) {
                this.horizontalSpacing = value;
            } else if (key == DXARIFLOWLAYOUT_VERTICALSPACING) {
                this.verticalSpacing = value;
            } else if (key == DXARIFLOWLAYOUT_MAXLINES) {
                this.maxLines = value;
            }
            // All keys except flow direction reach the superclass, including the ones this class
            // also stores.
            super.onSetIntAttribute(key, value);
        }
    }


    /**
     * Holds one visible child's margin-inclusive measured size, so the line-breaking loop can run
     * over plain numbers without touching the child again.
     */
    class MeasureNode {
        int width, height;

        public MeasureNode(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    // 行流动
    @Override
    protected void measureRowFlow(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth;
        int matchParentCount = 0;
        int maxWidth = 0;
        int maxWidthAll = 0;
        boolean matchParent = true;

        // Both are reset on every row measure, so stale break positions from an earlier pass never
        // reach FlowAdapter.
        this.measuredCount = 0;
        wrapBeforeIndices.clear();

        // 宽度的测量模式
        int mode = widthMeasureSpec & 0xc0000000;

        // positions runs parallel to measureNodes and records each entry's index in childNodes,
        // because skipped children leave gaps between the two.
        List<MeasureNode> measureNodes = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int position = -1;

        if (this.childNodes != null) {
            for (DXWidgetNode node : this.childNodes) {
                position++;
                // Children that are null or have visibility 2 are skipped and get no entry in
                // either list.
                if (node == null || node.visibility == 2) {
                    continue;
                }
                int childHeightMeasureSpec = makeSafeMeasureSpec(node.layoutHeight, heightMeasureSpec);
                measureChild(node, widthMeasureSpec, 0, childHeightMeasureSpec, 0);

                // 非EXACTLY模式下match_parent的child只计入边距
                boolean stretchWidth = false;
                if (mode != View.MeasureSpec.EXACTLY && node.getLayoutWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
                    stretchWidth = true;
                    matchParentCount++;
                }
                int horizontalMargin = node.marginLeft + node.marginRight;
                int measuredWidth = node.getMeasuredWidth() + horizontalMargin;
                maxWidth = Math.max(maxWidth, measuredWidth);
                matchParent = matchParent && node.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT;
                // In non-EXACTLY mode a match_parent child adds only its margins to maxWidthAll,
                // since its real width is set later by the second pass.
                maxWidthAll = Math.max(maxWidthAll, stretchWidth ? horizontalMargin : measuredWidth);
                int measuredHeight = node.getMeasuredHeight() + node.marginTop + node.marginBottom;
                // Heights are added onto the inherited contentHeight field rather than a local.
                this.contentHeight += measuredHeight;
                measureNodes.add(new MeasureNode(measuredWidth, measuredHeight));
                positions.add(position);

            }
        }
        contentWidth = maxWidth;
        // maxWidth, the widest child including match_parent ones, is used when the spec is EXACTLY
        // or every visible child is match_parent. Otherwise the narrower maxWidthAll is used. With
        // no visible children both are 0.
        if (!matchParent && mode != View.MeasureSpec.EXACTLY) {
            contentWidth = maxWidthAll;
        }
        int maxHeightSize = Math.max(this.getLayoutHeight(), getMinHeight());
        int height = resolveDimension(maxHeightSize, heightMeasureSpec, true);

        // 检查paddingRight是否用上

        int maxWidthSize = Math.max(getPaddingLeft() + getPaddingRight() + contentWidth, getMinWidth());
        int width = resolveDimension(maxWidthSize, widthMeasureSpec, true);
        // Taken before the WRAP_CONTENT override below, so lines break against the width after
        // resolveSizeAndState has applied the parent spec, even though a wrap_content node then
        // reports its unclamped width.
        int realWidth = width & 0x3fffffff;
        if (this.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = resolveDimension(maxWidthSize, widthMeasureSpec, false);
        }

        // 需要先确定非wrap的那条尺寸
        if (this.layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {

            // The loop replays flexbox wrapping. Example: three items 100 wide, horizontalSpacing
            // 20 (layoutWidth not WRAP_CONTENT), realWidth 250: lineWidth goes 100, then 220, then
            // 340. The third item exceeds 250, so its childNodes position becomes a break point.
            int lineWidth = 0;
            int nextWidth = 0;
            int lineCount = 0;
            int maxLineHeight = 0;
            int wrapContentHeight = 0;
            int itemSpacing = 0;
            int count = 1;

            for (int i = 0; i < measureNodes.size(); i++) {

                MeasureNode measureNode = measureNodes.get(i);

                if (i == 0) {
                    maxLineHeight = measureNode.getHeight();
                    nextWidth = measureNode.getWidth();
                }

                int currentWidth = measureNode.getWidth();
                int currentHeight = measureNode.getHeight();

                // With a WRAP_CONTENT width, itemSpacing stays 0 and spacing is left out of the
                // line sums.
                if (layoutWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    itemSpacing = horizontalSpacing;
                }
                // nextWidth already holds this item's width plus the spacing in front of it,
                // computed in the previous iteration; the first item contributes its bare width.
                lineWidth += nextWidth;
                if (lineWidth <= realWidth) {
                    maxLineHeight = Math.max(maxLineHeight, currentHeight);
                } else {
                    lineCount++;
                    // These break points are positions in childNodes. FlowAdapter sets
                    // wrapBefore at the same positions so the rendered lines break where
                    // measurement broke them.
                    wrapBeforeIndices.add(positions.get(i)); //记录切换点
                    // lineCount counts breaks, not lines. With maxLines 1 the first break stops
                    // the loop before the new line is added, so only the first line's height
                    // counts. In the example above the count is then 3.
                    if (this.maxLines != 0 && lineCount >= this.maxLines) {
                        break;//超过最大行数，不再布局
                    }
                    // The finished line's height plus verticalSpacing is banked, and the breaking
                    // item opens the new line without leading spacing.
                    wrapContentHeight += maxLineHeight + this.verticalSpacing;
                    maxLineHeight = currentHeight;
                    lineWidth = currentWidth;
                }

                if (i < measureNodes.size() - 1) {
                    MeasureNode nextMeasureNode = measureNodes.get(i + 1);
                    nextWidth = nextMeasureNode.getWidth() + itemSpacing;
                }
                // count starts at 1 and rises once for every item that completes an iteration; an
                // item whose break hits maxLines exits before this step.
                count++;
            }

            // 通知测量得到的数量
            postEvent(new DXAriseFlowLayoutMesuredEvent(count));

            this.nestedScrollEnabled = false ;
            // The final line's height is added here, since it is banked only when a later item
            // breaks. Passing false leaves the height unclamped by heightMeasureSpec.
            height = resolveDimension(Math.max(wrapContentHeight + maxLineHeight, getMinHeight()), heightMeasureSpec, false);
        }
        setMeasuredDimension(width, height);


        // 针对match_parent的child进行二次测量
        if (matchParentCount != 0) {
            // matchParentCount is nonzero only in non-EXACTLY mode. Such children are measured
            // again against an EXACTLY spec of this node's final measured width.
            final int count = this.childNodes == null ? 0 : this.childNodes.size();
            if (count > 0) {
                int contentAreaWidthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                for (int i = 0; i < count; ++i) {
                    DXWidgetNode child = this.childNodes.get(i);
                    if (child != null && child.getVisibility() != 2 && child.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                        // layoutHeight is pinned to the first-pass measured height during the
                        // re-measure and restored afterwards, so only the width changes.
                        int originLh = child.layoutHeight;
                        child.layoutHeight = child.getMeasuredHeight();
                        measureChild(child, contentAreaWidthSpec, 0, heightMeasureSpec, 0);
                        child.layoutHeight = originLh;
                    }
                }
            }
        }

    }

    // 列方向流动
    @Override
    protected void measureColumnFlow(int widthMeasureSpec, int heightMeasureSpec) {
        // Mirrors measureRowFlow with the axes swapped. It records no break positions, ignores
        // maxLines and posts no event.
        int contentHeight;
        int matchParentCount = 0;
        int maxWidth = 0;
        int maxWidthAll = 0;
        boolean matchParent = true;
        // 高度的测量模式
        int mode = heightMeasureSpec & 0xc0000000;

        this.measuredCount = 0;

        List<MeasureNode> measureNodes = new ArrayList<>();

        if (this.childNodes != null) {
            for (DXWidgetNode node : this.childNodes) {
                if (node == null || node.visibility == 2) {
                    continue;
                }

                int childWidthMeasureSpec = makeSafeMeasureSpec(node.layoutWidth, widthMeasureSpec);
                measureChild(node, childWidthMeasureSpec, 0, heightMeasureSpec, 0);

                // 非EXACTLY模式下match_parent的child只计入边距
                boolean stretchHeight = false;
                if (mode != View.MeasureSpec.EXACTLY && node.getLayoutHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
                    stretchHeight = true;
                    matchParentCount++;
                }
                int verticalMargin = node.marginTop + node.marginBottom;
                int measuredHeight = node.getMeasuredHeight() + verticalMargin;
                // maxWidth and maxWidthAll hold heights in this method. The names come from the
                // row path.
                maxWidth = Math.max(maxWidth, measuredHeight);
                matchParent = matchParent && node.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT;
                maxWidthAll = Math.max(maxWidthAll, stretchHeight ? verticalMargin : measuredHeight);

                int measuredWidth = node.getMeasuredWidth() + node.marginLeft + node.marginRight;
                // Widths are added onto the inherited contentWidth field.
                this.contentWidth += measuredWidth;
                measureNodes.add(new MeasureNode(measuredWidth, measuredHeight));
            }
        }
        contentHeight = maxWidth;
        if (!matchParent && mode != View.MeasureSpec.EXACTLY) {
            contentHeight = maxWidthAll;
        }
        int maxWidthSize = Math.max(getLayoutWidth(), getMinWidth());
        int width = resolveDimension(maxWidthSize, widthMeasureSpec, true);

        // 检查paddingBottom是否用上
        int maxHeightSize = Math.max(getPaddingTop() + getPaddingBottom() + contentHeight, getMinHeight());
        int height = resolveDimension(maxHeightSize, heightMeasureSpec, true);
        if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // With false the spec argument is never read, so passing widthMeasureSpec here has no
            // effect.
            height = resolveDimension(maxHeightSize, widthMeasureSpec, false);
        }

        int wrapContentWidth = 0;
        if (this.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {

            int maxColumnWidth = 0;
            int columnHeight = 0;
            int nextHeight = 0;

            // Comes from the height chosen above, which for a WRAP_CONTENT height is the unclamped
            // padded content height.
            int realHeight = height & 0x3fffffff;

            for (int i = 0; i < measureNodes.size(); i++) {

                MeasureNode measureNode = measureNodes.get(i);
                int currentWidth = measureNode.getWidth();
                int currentHeight = measureNode.getHeight();

                if (i == 0) {
                    maxColumnWidth = measureNode.getWidth();
                    nextHeight = measureNode.getHeight();
                }

                // Column heights add no verticalSpacing between items, unlike row widths, which
                // can include horizontalSpacing.
                columnHeight += nextHeight;
                if (columnHeight <= realHeight) {
                    maxColumnWidth = Math.max(maxColumnWidth, currentWidth);
                } else {
                    // On overflow the finished column's width plus horizontalSpacing is banked,
                    // and the overflowing item starts the next column.
                    wrapContentWidth += maxColumnWidth + this.horizontalSpacing;
                    maxColumnWidth = currentWidth;
                    columnHeight = currentHeight;
                }

                if (i < measureNodes.size() - 1) {
                    MeasureNode nextMeasureNode = measureNodes.get(i + 1);
                    nextHeight = nextMeasureNode.getHeight();
                }
            }

            this.nestedScrollEnabled = false;
            width = resolveDimension(Math.max(wrapContentWidth + maxColumnWidth, getMinWidth()), widthMeasureSpec, false);
        }
        setMeasuredDimension(width, height);


        // 针对match_parent的child进行二次测量
        if (matchParentCount != 0) {
            final int count = this.childNodes == null ? 0 : this.childNodes.size();
            if (count > 0) {
                // Same second pass as the row path: match_parent children are measured again
                // against an EXACTLY spec of the final height, with layoutWidth pinned to the
                // first-pass width.
                int contentAreaHeightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
                for (int i = 0; i < count; ++i) {
                    DXWidgetNode child = this.childNodes.get(i);
                    if (child != null && child.getVisibility() != 2 && child.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                        int originLw = child.layoutWidth;
                        child.layoutWidth = child.getMeasuredWidth();
                        measureChild(child, widthMeasureSpec, 0, contentAreaHeightSpec, 0);
                        child.layoutWidth = originLw;
                    }
                }
            }
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    /**
     * Factory that ignores its argument and returns a new node with default attributes.
     */
    public static final class DefaultNodeBuilder implements DXWidgetNodeFactory {

        @Override
        public final DXWidgetNode build(Object param) {
            return new DXAriseFlowLayoutWidgetNode();
        }
    }


    @Override
    public DXWidgetNode build(Object param) {
        return new DXAriseFlowLayoutWidgetNode();
    }


    /**
     * Adds flexbox wrap flags to the items bound by ScrollerAdapter.
     */
    public final class FlowAdapter extends ScrollerAdapter {
        public FlowAdapter(Context context, DXScrollerLayout widgetNode) {
            super(context, widgetNode);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Fresh LayoutParams are built on every bind, so a recycled view never keeps a wrap
            // flag from an earlier position. Only width and height carry over from the old params.
            if (itemViewHolder.itemView.getLayoutParams() != null) {
                int h = itemViewHolder.itemView.getLayoutParams().height;
                int w = itemViewHolder.itemView.getLayoutParams().width;
                FlexboxLayoutManager.LayoutParams layoutParams = new FlexboxLayoutManager.LayoutParams(w, h);
                // A linear scan over the break positions. The adapter position matches a
                // childNodes index because the data source is childNodes.
                for (Integer index : wrapBeforeIndices) {
                    if (position == index) {
                        layoutParams.setWrapBefore(true);
                    }
                }
                itemViewHolder.itemView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Flexbox layout manager whose vertical scrolling can be turned off; setupLayoutManager sets
     * the flag from verticalScroll.
     */
    public class MyFlexboxLayoutManager extends FlexboxLayoutManager {

        private boolean verticalScrollEnabled = true;

        public MyFlexboxLayoutManager(Context context) {
            super(context);
        }

        public final void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
            this.verticalScrollEnabled = verticalScrollEnabled;
        }

        @Override
        public final boolean canScrollVertically() {
            return this.verticalScrollEnabled;
        }
    }

    /**
     * Reads the spacing fields at the time offsets are queried, so new spacing values apply on the
     * next layout without replacing the decoration.
     */
    public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only top and left are set, and setupLayoutManager cancels them at the content edge
            // with negative padding.
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onRenderView(Context parent, View view) {
        super.onRenderView(parent, view);
    }

    @Override
    protected void onBindEvent(Context parent, View view, long eventId) {
        super.onBindEvent(parent, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The renderer is created lazily on the first measure, named with a random UUID string,
        // and kept for later measures.
        if (this.viewRenderer == null) {
            UUID uuid = UUID.randomUUID();
            this.viewRenderer = new DXViewRenderer(this.getDXRuntimeContext().getEngineContext(), uuid.toString());
        }
        this.removeAllChild();

        // Only 0 takes the row path. For any other value measureColumnFlow runs, and
        // wrapBeforeIndices keeps whatever the last row measure left.
        if (this.flowDirection == 0) {
            measureRowFlow(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureColumnFlow(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClone(DXWidgetNode originWidgetNode, boolean isClone) {
        // A null or foreign origin returns before super.onClone, so nothing is copied at all.
        if (originWidgetNode == null || !(originWidgetNode instanceof DXAriseFlowLayoutWidgetNode)) {
            return;
        }

        super.onClone(originWidgetNode, isClone);

        DXAriseFlowLayoutWidgetNode choreographyListWidgetNode = (DXAriseFlowLayoutWidgetNode) originWidgetNode;

        // Only the attribute fields are copied. The clone keeps its own wrapBeforeIndices list,
        // which fills on its next row measure.
        this.flowDirection = choreographyListWidgetNode.flowDirection;
        this.horizontalSpacing = choreographyListWidgetNode.horizontalSpacing;
        this.verticalSpacing = choreographyListWidgetNode.verticalSpacing;
        this.nestedScrollEnabled = choreographyListWidgetNode.nestedScrollEnabled;
        this.maxLines = choreographyListWidgetNode.maxLines;
        this.autoScroll = choreographyListWidgetNode.autoScroll;
        this.prefetchEnabled = choreographyListWidgetNode.prefetchEnabled;

    }
}
