// Stand-in for DinamicX's DXScrollerLayout: a layout node whose children are the items of a
// list (DXNativeRecyclerView). Its overridable steps set the list's layout manager and adapter
// and measure the items; its nested ScrollerAdapter draws each item node into a FrameLayout
// through the node's own steps.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DXViewRenderer;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DXScrollerLayout extends p_2 {
    /** the list's scroll listener */
    public static class ScrollListener extends RecyclerView.OnScrollListener {
        public ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** holds one item view and the widget node drawn in it */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public DXWidgetNode itemWidgetNode;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** the list adapter: one item per item node */
    public static class ScrollerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected final Context context;
        /** the item nodes */
        protected List<DXWidgetNode> c;
        /** the scroller layout node */
        protected DXScrollerLayout d;

        public ScrollerAdapter(Context context, DXScrollerLayout scrollerLayout) {
            this.context = context;
            this.d = scrollerLayout;
            this.c = scrollerLayout != null ? scrollerLayout.childNodes : null;
        }

        public void setDataSource(List<DXWidgetNode> items) {
            this.c = items;
        }

        public List<DXWidgetNode> getDataSource() {
            return c;
        }

        public void setScrollerLayout(DXScrollerLayout scrollerLayout) {
            this.d = scrollerLayout;
        }

        public DXWidgetNode getItem(int position) {
            return c != null && position >= 0 && position < c.size() ? c.get(position) : null;
        }

        /** the item node at that position (as getItem) */
        public DXWidgetNode t(int position) {
            return getItem(position);
        }

        /** whether the scroller's padding is handed to the items as margins: when it has any */
        public boolean u() {
            return d != null && (d.getPaddingLeft() != 0 || d.getPaddingTop() != 0
                    || d.getPaddingRight() != 0 || d.getPaddingBottom() != 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(new FrameLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DXWidgetNode node = getItem(position);
            if (node == null || !(holder instanceof ItemViewHolder)) {
                return;
            }
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            if (itemHolder.itemWidgetNode != node && holder.itemView instanceof ViewGroup) {
                ViewGroup frame = (ViewGroup) holder.itemView;
                frame.removeAllViews();
                View view = node.createView(frame.getContext());
                if (view != null) {
                    frame.addView(view);
                }
                itemHolder.itemWidgetNode = node;
            }
            node.renderView(holder.itemView.getContext());
        }

        @Override
        public int getItemCount() {
            return c != null ? c.size() : 0;
        }
    }

    protected DXViewRenderer k;
    protected DXViewRenderer viewRenderer;
    /** the item nodes shown in the list */
    public ArrayList<DXWidgetNode> childNodes = children;
    /** the item nodes shown in the list (as j) */
    public ArrayList<DXWidgetNode> j = children;
    public int contentWidth;
    public int contentHeight;
    public int contentHorizontalLength;
    public int contentVerticalLength;
    protected int contentOffset;
    protected int measuredCount;
    protected int totalLength;
    protected int scrollIndex = -1;
    protected int scrollPosition = -1;
    protected boolean verticalScroll = true;
    protected boolean nestedScrollEnabled = true;
    protected int minWidth;
    protected int minHeight;

    public DXScrollerLayout() {
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXNativeRecyclerView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            setupLayoutManager(context, recyclerView, this);
            setupAdapter(context, recyclerView, this);
            ScrollListener listener = w();
            if (listener != null) {
                recyclerView.addOnScrollListener(listener);
            }
        }
    }

    /** a new list view gets no item change animations */
    public static void t(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
        }
    }

    /** sets the list's layout manager */
    protected void setupLayoutManager(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
        bindLayoutManager(context, recyclerView, scrollerLayout);
    }

    protected void bindLayoutManager(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context,
                    getOrientation() == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        }
    }

    /** sets the list's adapter */
    protected void setupAdapter(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
        bindAdapter(context, recyclerView, scrollerLayout);
    }

    protected void bindAdapter(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
        x(context, recyclerView, scrollerLayout);
    }

    /** sets the list's adapter (default: a ScrollerAdapter over the item nodes) */
    protected void x(Context context, RecyclerView recyclerView, DXScrollerLayout scrollerLayout) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof ScrollerAdapter) {
            ((ScrollerAdapter) adapter).setDataSource(scrollerLayout.childNodes);
            ((ScrollerAdapter) adapter).setScrollerLayout(scrollerLayout);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setAdapter(new ScrollerAdapter(context, scrollerLayout));
        }
    }

    /** the list's scroll listener, or null */
    protected ScrollListener w() {
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == 0) {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        measureRowFlow(widthMeasureSpec, heightMeasureSpec);
    }

    protected void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        measureColumnFlow(widthMeasureSpec, heightMeasureSpec);
    }

    protected void measureRowFlow(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void measureColumnFlow(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** a child's measure spec from its layout size and the parent's spec */
    protected int makeSafeMeasureSpec(int childLayoutSize, int parentSpec) {
        int size = View.MeasureSpec.getSize(parentSpec);
        if (childLayoutSize >= 0) {
            return View.MeasureSpec.makeMeasureSpec(childLayoutSize, View.MeasureSpec.EXACTLY);
        }
        if (childLayoutSize == MATCH_PARENT && View.MeasureSpec.getMode(parentSpec) != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.getMode(parentSpec) == View.MeasureSpec.UNSPECIFIED
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST);
    }

    protected int getChildMeasureSpec(int childLayoutSize, int parentSpec) {
        return makeSafeMeasureSpec(childLayoutSize, parentSpec);
    }

    /** measures a child with the given specs (the used sizes are taken off) */
    protected void measureChild(DXWidgetNode child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        if (child == null) {
            return;
        }
        child.measure(shrink(widthSpec, widthUsed), shrink(heightSpec, heightUsed));
        measuredCount++;
    }

    /** measures a child, its margins taken off too */
    protected void measureChildWithMargins(DXWidgetNode child, int widthSpec, int widthUsed, int heightSpec,
            int heightUsed) {
        if (child == null) {
            return;
        }
        measureChild(child, widthSpec, widthUsed + child.marginLeft + child.marginRight, heightSpec,
                heightUsed + child.marginTop + child.marginBottom);
    }

    private static int shrink(int spec, int used) {
        if (used <= 0 || View.MeasureSpec.getMode(spec) == View.MeasureSpec.UNSPECIFIED) {
            return spec;
        }
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, View.MeasureSpec.getSize(spec) - used),
                View.MeasureSpec.getMode(spec));
    }

    /** hands an item node to the list (marks it for a new layout) */
    public void o(DXWidgetNode itemNode) {
        if (itemNode != null) {
            itemNode.setNeedLayout();
        }
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public void setContentOffset(int contentOffset) {
        this.contentOffset = contentOffset;
    }
}
