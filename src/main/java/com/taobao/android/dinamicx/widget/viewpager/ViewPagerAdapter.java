/*
 * Feeds a DXViewPager one page per DXWidgetNode in nodes, rendering through a DXViewRenderer owned
 * by this adapter. When the pager asks for a page, instantiateItem renders the node into a fresh
 * DXNativeFrameLayout at the pager's measured size, records it in viewCache by position and
 * appends it to the container. refreshItems then re-renders the cached layouts in place, so it
 * depends on earlier instantiateItem calls and a measured pager. The layout view itself is the
 * page key checked by isViewFromObject and removed by destroyItem.
 */
package com.taobao.android.dinamicx.widget.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXViewRenderer;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXViewPager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    List<DXWidgetNode> nodes;
    DXViewRenderer renderer;
    DXViewPager viewPager;
    /**
     * Maps page position to the layout rendered for it. Entries are added in instantiateItem,
     * never removed in this class, and walked by refreshItems.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Swaps the list reference only; nothing here re-renders or notifies the pager.
     */
    public void setChildren(List<DXWidgetNode> nodes) {
        this.nodes = nodes;
    }

    public ViewPagerAdapter(DXViewPager viewPager, ArrayList nodes, Context context) {
        this.viewPager = viewPager;
        this.nodes = nodes;
        // A random UUID string names the renderer, so each adapter gets a distinct one. The
        // pager's runtime context must already be set, or the chained call throws
        // NullPointerException.
        UUID uuid = UUID.randomUUID();
        this.renderer = new DXViewRenderer(this.viewPager.getDXRuntimeContext().getEngineContext(), uuid.toString());
        this.context = context;
    }

    public final void refreshItems() {
        getCount();
        // i serves as both the list index and the cache key, so this assumes the cached pages are
        // 0 to size-1. With three cached entries it re-renders nodes 0, 1 and 2 into their
        // layouts.
        for (int i = 0; i < this.viewCache.size(); i++) {
            DXWidgetNode dXWidgetNode = this.nodes.get(i);
            View view = this.viewCache.get(i);
            // Each render gets a runtime context cloned for its own node rather than the node's
            // shared one.
            DXRuntimeContext context = dXWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dXWidgetNode);
            // Every page is forced to the pager's measured width and height.
            int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(this.viewPager.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(this.viewPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            if (dXWidgetNode instanceof DXTemplateWidgetNode) {
                // Template nodes are set to match parent so they fill the exact page size.
                dXWidgetNode.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                dXWidgetNode.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            this.renderer.renderWidget(dXWidgetNode, view, context, widthSpec, heightSpec);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        if (this.nodes != null) {
            return this.nodes.size();
        }
        return 0;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
        // Only the container loses the view; its viewCache entry stays.
        viewGroup.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        // With no list or renderer there is no page to build, and the pager receives null.
        if (this.nodes == null || this.renderer == null) {
            return null;
        }
        DXWidgetNode dXWidgetNode = this.nodes.get(position);
        DXNativeFrameLayout pageLayout = new DXNativeFrameLayout(this.context);
        DXRuntimeContext context = dXWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dXWidgetNode);
        // A fresh DXError tagged with the biz type and template item is attached to the clone, so
        // errors from this page's render collect there.
        DXError dXError = new DXError(context.getBizType());
        dXError.dxTemplateItem = context.getDxTemplateItem();
        context.setDxError(dXError);
        int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(this.viewPager.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(this.viewPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        if (dXWidgetNode instanceof DXTemplateWidgetNode) {
            dXWidgetNode.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            dXWidgetNode.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.renderer.renderWidget(dXWidgetNode, pageLayout, context, widthSpec, heightSpec);
        this.viewCache.put(position, pageLayout);
        // Attach failures are swallowed; the page is still returned to the pager. The page is
        // appended: the pager's child index is not the page position once pages are destroyed.
        try {
            attachLayout(viewGroup, viewGroup.getChildCount(), pageLayout);
        } catch (Exception unused) {
        }
        return pageLayout;
    }

    /**
     * Places the page at the given child index: appended when index equals the child count,
     * replacing the existing child at index when index is smaller, and padded with placeholders
     * when index is larger.
     */
    private void attachLayout(ViewGroup viewGroup, int index, DXNativeFrameLayout pageLayout) {
        ViewGroup.LayoutParams layoutParams;
        if (index == viewGroup.getChildCount()) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (index < viewGroup.getChildCount()) {
            // Drops the current child so the page takes its slot; with three children and index 1,
            // three remain after the add.
            viewGroup.removeViewAt(index);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // With 2 children and index 5, three placeholders fill slots 2 to 4 and the page lands
            // at 5.
            int missing = index - viewGroup.getChildCount();
            // pad with placeholder views so the page lands at index
            for (int j = 0; j < missing; j++) {
                viewGroup.addView(new View(this.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        viewGroup.addView(pageLayout, index, layoutParams);
    }
}
