/*
 * Handles the scroll event by walking up from the event's widget node through its parent widgets
 * to the nearest p_2 node whose view, or its reference node's view, is a DXNativeRecyclerView. It
 * then scrolls that recycler view along the node's orientation. Only one of the two axis arguments
 * is used per call: the horizontal one when orientation is 0, the vertical one when it is 1, and
 * any other orientation does nothing. scrollToOffset turns "min", "max", "cur" or a numeric string
 * into either a pixel delta from the current scroll or a jump to an adapter position. Exceptions
 * on the event path are reported to DisplayTypeMonitor instead of being thrown, and the a override
 * does nothing.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.p_2;

import java.lang.ref.Reference;

/**
 * DXLazScrollToOffsetEventHandler
 * <p>
 * Scrolls the enclosing recycler view to the given offset ("min", "max", "cur" or a number).
 * Arguments: horizontal offset, vertical offset, optional smooth flag.
 */
public final class ScrollToOffsetEventHandler extends b_2 {

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            // Both axis arguments are read by index further down, so a shorter array ends the call
            // silently.
            if (args.length < 2) {
                return;
            }
            Pair<DXLinearLayoutWidgetNode, DXNativeRecyclerView> pair = null;
            if (context != null) {
                DXWidgetNode widgetNode = context.getWidgetNode();
                while (widgetNode != null) {
                    // Falls back to the reference node's view when this node holds no view
                    // reference of its own.
                    Reference view = widgetNode.getWRView();
                    if (view == null) {
                        DXWidgetNode dxWidgetNode = widgetNode.getReferenceNode();
                        if (dxWidgetNode != null) view = dxWidgetNode.getWRView();
                    }
                    // The nearest matching ancestor wins, and the view is read from the reference
                    // again because a cleared reference returns null.
                    if (widgetNode instanceof p_2 && view != null && view.get() != null && view.get() instanceof DXNativeRecyclerView) {
                        pair = new Pair<>((p_2) widgetNode, (DXNativeRecyclerView) view.get());
                        break;
                    }
                    widgetNode = widgetNode.getParentWidget();
                }
            }
            if (pair == null) {
                return;
            }
            DXLinearLayoutWidgetNode node = pair.first;
            DXNativeRecyclerView recyclerView = pair.second;
            if (node == null || recyclerView == null) {
                return;
            }

            // Both arguments are cast to String, so a non-string value throws ClassCastException,
            // which is caught and reported below.
            String horizontal = (String) args[0];
            String vertical = (String) args[1];
            // Smooth scrolling is the default, and a third string argument goes through
            // Boolean.valueOf, so only "true" in any case keeps it on and "yes" turns it off.
            boolean isSmooth = args.length >= 3 && args[2] instanceof String ? Boolean.valueOf((String) args[2]) : true;
            final int orientation = node.getOrientation();
            // 0: horizontal, 1: vertical
            if (orientation == 0) {
                scrollToOffset(horizontal, true, isSmooth, recyclerView);
            } else if (orientation == 1) {
                scrollToOffset(vertical, false, isSmooth, recyclerView);
            }
        } catch (Exception e) {
            DisplayTypeMonitor.commitHandleEventException("DXLazScrollToOffsetEventHandler", e.toString());
        }
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {

    }

    /**
     * offset is the distance already scrolled on the chosen axis. "min" and numeric amounts scroll
     * by a pixel delta from it, "max" jumps to the last adapter position, and "cur" leaves the
     * view where it is.
     */
    public final void scrollToOffset(String amount, boolean isHorizontal, boolean smoothScroll, DXNativeRecyclerView recyclerView) {
        int offset = isHorizontal ? recyclerView.getScrolledX() : recyclerView.getScrolledY();
        if (TextUtils.equals(amount, "min")) {
            // Scrolling back by the full offset reaches the start. For example, 300 px scrolled
            // gives -300, while an unscrolled list gives 0 and nothing moves.
            int toScroll = -offset;
            if (toScroll < 0) {
                View view = recyclerView.getChildAt(0);
                if (view != null) {
                    final int viewOffset = isHorizontal ? view.getLeft() : view.getTop();
                    // If the first attached child starts further back, for example with its top at
                    // -450, that larger negative value replaces -300.
                    if (viewOffset < toScroll) toScroll = viewOffset;
                }
                if (smoothScroll) {
                    if (isHorizontal)
                        recyclerView.smoothScrollBy(toScroll, 0);
                    else recyclerView.smoothScrollBy(0, toScroll);
                } else {
                    if (isHorizontal) {
                        recyclerView.scrollBy(toScroll, 0);
                    } else recyclerView.scrollBy(0, toScroll);
                }
            }
        } else if (TextUtils.equals(amount, "max")) {
            // Returns early unless the list can still scroll forward on the chosen axis, so a list
            // already at its end is not moved.
            if (!(isHorizontal && recyclerView.canScrollHorizontally(1))
                    && !(!isHorizontal && recyclerView.canScrollVertically(1))) {
                return;
            }
            // Uses the last index (item count minus one) as the target position; the layout
            // manager is left to handle it.
            int viewOffset = recyclerView.getAdapter().getItemCount() - 1;
            if (smoothScroll) {
                recyclerView.smoothScrollToPosition(viewOffset);
            } else recyclerView.scrollToPosition(viewOffset);
            return;
        } else if (!TextUtils.equals(amount, "cur")) {
            try {
                // A numeric amount is an absolute target: with 120 px already scrolled, "500"
                // scrolls by 380 and "50" by -70, and "120" skips the scroll call.
                int toScroll = Integer.valueOf(amount) - offset;
                if (toScroll != 0) {
                    if (smoothScroll) {
                        if (isHorizontal)
                            recyclerView.smoothScrollBy(toScroll, 0);
                        else recyclerView.smoothScrollBy(0, toScroll);
                    } else {
                        if (isHorizontal) {
                            recyclerView.scrollBy(toScroll, 0);
                        } else recyclerView.scrollBy(0, toScroll);
                    }
                }
            } catch (Exception e) {
                // A non-numeric or null amount makes Integer.valueOf throw NumberFormatException,
                // which is only logged.
                a_2.e("DXLazScrollToOffsetEventHandler", "bad scroll amount: " + amount);
            }
        }
    }
}
