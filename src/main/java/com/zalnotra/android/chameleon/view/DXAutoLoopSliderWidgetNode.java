/*
 * Builds a slider whose view is a DXNativeAutoLoopRecyclerViewWrapper and, when the autoLoop flag
 * is on, moves that view deep into its index range after each render. An int attribute sets the
 * flag, and onClone copies it. onRenderView runs the base slider render first, then posts
 * centerCurrentItem, which reads the inherited child list and page index to choose the start
 * position.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

public final class DXAutoLoopSliderWidgetNode extends DXSliderLayout {
    boolean autoLoop;

    /**
     * Does nothing unless autoLoop is set. A null child list counts as empty, and an empty list is
     * skipped, which also avoids dividing by zero. Any Throwable from the lookup or the scroll is
     * swallowed, so the view keeps whatever position the base render gave it.
     */
    static void centerCurrentItem(DXAutoLoopSliderWidgetNode node, final DXNativeAutoLoopRecyclerView recyclerView) {
        if (node.autoLoop) {
            try {
                int size;
                ArrayList<DXWidgetNode> arrayList = node.j;
                if (arrayList == null) {
                    size = 0;
                } else {
                    size = arrayList.size();
                }
                int pageIndex = node.getPageIndex();
                if (size > 0) {
                    // Rounds 50000 down to a multiple of the child count, so the start index
                    // modulo size equals the current page. For example, size 3 gives 16666 * 3 =
                    // 49998, and page 1 gives 49999, and 49999 % 3 = 1.
                    int loopStart = (50000 / size) * size;
                    int startIndex = loopStart + pageIndex;
                    recyclerView.setCurrentIndex(startIndex);
                    recyclerView.scrollToPosition(startIndex);
                }
            } catch (Throwable unused) {
            }
        }
    }

    public final DXWidgetNode build(Object object) {
        return new DXAutoLoopSliderWidgetNode();
    }

    @Override
    public final void onClone(DXWidgetNode node, boolean isSelf) {
        super.onClone(node, isSelf);
        if (!(node instanceof DXAutoLoopSliderWidgetNode)) {
            return;
        }
        // Runs after the base clone, and only when the source is the same type, so cloning from
        // another node type leaves autoLoop unchanged.
        this.autoLoop = ((DXAutoLoopSliderWidgetNode) node).autoLoop;
    }

    @Override
    protected final View onCreateView(Context context) {
        return new DXNativeAutoLoopRecyclerViewWrapper(context);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        // reset the inherited scroll position to -1 before the base render
        this.scrollPosition = -1;
        super.onRenderView(context, view);
        if (!(view instanceof DXNativeAutoLoopRecyclerView)) {
            return;
        }
        final DXNativeAutoLoopRecyclerView recyclerView = (DXNativeAutoLoopRecyclerView) view;
        if (view != null) {
            // Posting defers the centering to a later message on the view's thread, so it runs
            // after the base render above has finished configuring the view.
            view.post(new Runnable() {
                public void run() {
                    DXAutoLoopSliderWidgetNode.centerCurrentItem(DXAutoLoopSliderWidgetNode.this, recyclerView);
                }
            });
        }
    }

    @Override
    public final void onSetIntAttribute(long attrId, int value) {
        super.onSetIntAttribute(attrId, value);
        if (attrId == -3537170322378136036L) {
            // Any nonzero value turns looping on. The attribute is also forwarded to the base
            // class first.
            this.autoLoop = value != 0;
        }
    }

    /**
     * Registered builder that yields a fresh node with autoLoop false until an attribute or clone
     * sets it.
     */
    public static final class Factory implements IDXBuilderWidgetNode {
        public final DXWidgetNode build(Object object) {
            return new DXAutoLoopSliderWidgetNode();
        }
    }
}
