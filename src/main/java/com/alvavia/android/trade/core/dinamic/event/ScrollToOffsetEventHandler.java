/*
 * Scrolls the native recycler view that encloses the widget firing a DinamicX event to an offset
 * given in the event arguments. The handler walks from the event's widget node up through its
 * parents until it finds a recycler layout node with a live DXNativeRecyclerView. It then uses the
 * layout's orientation to choose between the x and y argument. scrollToOffset turns that argument
 * into a relative scrollBy or a position scroll on the found view. Any exception in the handler is
 * reported to DisplayTypeMonitor instead of being thrown.
 */
package com.alvavia.android.trade.core.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.p_2;

import java.lang.ref.Reference;

public final class ScrollToOffsetEventHandler extends com.taobao.android.dinamicx.b_2 {

    /**
     * Expects objects[1] and objects[2] as String offsets for the x and y axes, and an optional
     * objects[3] String for smooth scrolling; objects[0] appears only in the log line, and fewer
     * than three arguments do nothing.
     */
    @Override
    public void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        try {
            if (objects.length >= 3) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseScrollToOffsetEv", "handleEvent:" + objects.length + "---" + objects[0] + "----" + objects[1] + "---" + objects[2]);

                // walk up the widget tree to the nearest recycler layout that is bound to a native recycler view
                Pair<p_2, DXNativeRecyclerView> pair = null;
                if (dxRuntimeContext != null) {
                    DXWidgetNode node = dxRuntimeContext.getWidgetNode();
                    while (node != null) {
                        Reference<View> viewReference = node.getWRView();
                        // A node without its own view reference falls back to its reference node's
                        // view, so the check below can still find the recycler view.
                        if (viewReference == null) {
                            DXWidgetNode repeatNode = node.getReferenceNode();
                            if (repeatNode != null) {
                                viewReference = repeatNode.getWRView();
                            }
                        }
                        if (node instanceof p_2
                                && viewReference != null
                                && viewReference.get() != null
                                && viewReference.get() instanceof DXNativeRecyclerView) {
                            pair = new Pair<>((p_2) node, (DXNativeRecyclerView) viewReference.get());
                            break;
                        }
                        // Climbing stops at the root; if no node qualifies, pair stays null and
                        // the event is dropped.
                        node = node.getParentWidget();
                    }
                }
                if (pair == null) {
                    return;
                }
                DXLinearLayoutWidgetNode dxRecycleLayout = (DXLinearLayoutWidgetNode) pair.first;
                DXNativeRecyclerView targetView = pair.second;
                if (dxRecycleLayout == null || targetView == null) {
                    return;
                }

                // A non-String argument makes this cast throw ClassCastException, which the outer
                // catch reports to the monitor.
                String xOffset = (String) objects[1];
                String yOffset = (String) objects[2];
                // Smooth scrolling is the default; a String fourth argument is parsed with
                // Boolean.valueOf, so anything other than a case-insensitive "true" (for example
                // "yes") turns it off, while a non-String fourth argument keeps it on.
                boolean smooth = objects.length >= 4
                        ? (objects[3] instanceof String) ? Boolean.valueOf((String) objects[3]) : true
                        : true;
                // Orientation 0 uses the x offset and 1 uses the y offset; any other value leaves
                // the view where it is.
                int orientation = dxRecycleLayout.getOrientation();
                if (orientation == 0) {
                    scrollToOffset(xOffset, true, smooth, targetView);
                } else if (orientation == 1) {
                    scrollToOffset(yOffset, false, smooth, targetView);
                }
            }
        } catch (Exception e) {
            DisplayTypeMonitor.commitHandleEventException("DXLazScrollToOffsetEventHandler", e.toString());
        }
    }

    @Override
    public void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

    /**
     * isHorOrVer true selects the horizontal axis; value is "min", "max", "cur" or an absolute
     * pixel offset that is compared with the view's current scrolled amount.
     */
    public void scrollToOffset(String value, boolean isHorOrVer, boolean isSmooth, DXNativeRecyclerView targetView) {
        int scrolledX = isHorOrVer ? targetView.getScrolledX() : targetView.getScrolledY();
        if (TextUtils.equals(value, "min")) {
            // Scrolls back by the whole scrolled distance, and nothing happens when the scrolled
            // amount is already 0 or negative. Example: scrolledX 300 gives dis -300, and a first
            // child whose top is at -450 extends it to -450.
            int dis = 0 - scrolledX;
            if (dis < 0) {
                View itemView = targetView.getChildAt(0);
                if (itemView != null) {
                    int top = isHorOrVer ? itemView.getLeft() : itemView.getTop();
                    if (top < dis) {
                        dis = top;
                    }
                }
                if (isSmooth) {
                    if (isHorOrVer) {
                        targetView.smoothScrollBy(dis, 0);
                    } else {
                        targetView.smoothScrollBy(0, dis);
                    }
                } else {
                    if (isHorOrVer) {
                        targetView.scrollBy(dis, 0);
                    } else {
                        targetView.scrollBy(0, dis);
                    }
                }
            }
        } else if (TextUtils.equals(value, "max")) {
            // Only scrolls when more content lies ahead in that direction, using the adapter's
            // item count as the target position.
            if ((isHorOrVer && targetView.canScrollHorizontally(1)) || (!isHorOrVer && targetView.canScrollVertically(1))) {
                int lastPosition = targetView.getAdapter().getItemCount();
                if (isSmooth) {
                    targetView.smoothScrollToPosition(lastPosition);
                } else {
                    targetView.scrollToPosition(lastPosition);
                }
            }
        } else {
            // "cur" keeps the current offset; any other value is read as an integer target.
            boolean isCur = TextUtils.equals(value, "cur");
            if (!isCur) {
                try {
                    // The delta is target minus current: value "120" with 200 already scrolled
                    // gives -80, and a zero delta skips the call. A non-numeric value throws
                    // NumberFormatException, which is caught below, so the view does not move.
                    int amount = Integer.valueOf(value) - scrolledX;
                    if (amount != 0) {
                        if (isSmooth) {
                            if (isHorOrVer) {
                                targetView.smoothScrollBy(amount, 0);
                            } else {
                                targetView.smoothScrollBy(0, amount);
                            }
                        } else {
                            if (isHorOrVer) {
                                targetView.scrollBy(amount, 0);
                            } else {
                                targetView.scrollBy(0, amount);
                            }
                        }
                    }
                } catch (Exception e) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DXLazScrollToOffsetEventHandler", "bad scroll amount: " + value);
                }
            }
        }
    }
}
