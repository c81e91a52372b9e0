/*
 * Coordinates a one-time confirm-received guide on the order list. collectGuideComponent records
 * the order-operation component whose first operation is CONFIRM_ORDER, but only when the
 * show_order_received_guide switch is open and the guide has not been saved as shown.
 * postGuideIfVisible checks that this component's row is on screen and posts a
 * ScrollToGuideRunnable, which scrolls to the row and then calls showGuide to overlay a
 * ReceivedGuideLayout on the decor view. Clicking the overlay runs GuideDismissListener, which
 * removes it and calls removeGuide. All guide bookkeeping is keyed by the string
 * confirm_received_guide_tag, which also tags the overlay view.
 */
package com.zalnotra.android.order_manager.core.panel.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.entity.OrderOperation;
import com.zalnotra.android.order_manager.utils.LazOMOrangeProvider;
import com.zalnotra.android.order_manager.utils.OrderGuidePrefs;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;

import java.util.HashMap;
import java.util.HashSet;

public final class ReceivedGuidePanel {

    /**
     * Maps the guide tag to the component the guide points at. It holds at most one entry, since
     * only that key is used.
     */
    private HashMap guides = new HashMap();

    private HashSet shownGuides = new HashSet();

    Activity activity;
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;

    private LazTradeRecyclerAdapter adapter;

    /**
     * The posted runnable calls this so it can stop when the activity finished or was destroyed
     * between posting and running.
     */
    static boolean isActivityGone(ReceivedGuidePanel panel) {
        Activity activity = panel.activity;
        return activity == null || activity.isFinishing() || panel.activity.isDestroyed();
    }

    static void showGuide(ReceivedGuidePanel panel, View view) {
        Activity activity = panel.activity;
        boolean execute = activity == null || activity.isFinishing() || panel.activity.isDestroyed();
        if (!execute) {
            ViewGroup decorView = (ViewGroup) panel.activity.getWindow().getDecorView();
            // Returns early if an overlay is already attached, so at most one guide is shown at a
            // time.
            if (decorView.findViewWithTag("confirm_received_guide_tag") != null) {
                return;
            }
            ReceivedGuideLayout baseGuideLayout = new ReceivedGuideLayout(panel.activity);
            View removeView = decorView.findViewWithTag("confirm_received_guide_tag");
            if (removeView != null) {
                decorView.removeView(removeView);
            }
            baseGuideLayout.setTag("confirm_received_guide_tag");
            // The mark region takes the item's height and the text region takes the item's top y
            // in the window. Example: an item 200 px tall whose top sits at 900 gives
            // setMarkLayoutHeight(200) and setTextRootHeight(900).
            int height = view.getHeight();
            if (height >= 0) {
                baseGuideLayout.setMarkLayoutHeight(height);
                int[] iArr = new int[2];
                view.getLocationInWindow(iArr);
                int i = iArr[1];
                // A negative top, such as for an item partly scrolled above the window, leaves the
                // overlay unattached.
                if (i >= 0) {
                    baseGuideLayout.setTextRootHeight(i);
                    decorView.addView(baseGuideLayout);
                }
            }
            baseGuideLayout.setRootLayoutClickListener(new GuideDismissListener(panel, decorView));
            // Persists that the guide was shown, so later collectGuideComponent calls see
            // isReceivedGuideShown and record nothing.
            OrderGuidePrefs.getInstance(LazGlobal.application).markReceivedGuideShown();
        }
    }

    static void removeGuide(ReceivedGuidePanel panel) {
        // Clears the guide from both collections. After this, postGuideIfVisible finds nothing
        // until collectGuideComponent records the guide again.
        panel.guides.remove("confirm_received_guide_tag");
        panel.shownGuides.remove("confirm_received_guide_tag");
    }

    public final void collectGuideComponent(Component component) {
        if (component != null && ComponentTag.ORDEROPERATION.desc.equals(component.getTag()) && component.getFields() != null) {
            // Wraps the raw component data to read its operation list. Only the first operation
            // decides whether this is the confirm-received action.
            LazOrderOperationComponent operationComponent = new LazOrderOperationComponent(component.getComponentData());
            boolean isConfirm = false;
            if (c_2.d(operationComponent.getOrderOperations())) {
                OrderOperation operation = operationComponent.getOrderOperations().get(0);
                if (operation != null) {
                    isConfirm = "CONFIRM_ORDER".equals(operation.getType());
                }
                if (isConfirm) {
                    boolean flag;
                    if (LazOMOrangeProvider.isSwitchOpen("show_order_received_guide", "0")) {
                        flag = !OrderGuidePrefs.getInstance(LazGlobal.application).isReceivedGuideShown();
                    } else {
                        flag = false;
                    }
                    // containsKey keeps the first recorded component, so later matching components
                    // don't replace it.
                    if (flag && !guides.containsKey("confirm_received_guide_tag")) {
                        guides.put("confirm_received_guide_tag", component);
                    }
                }
            }
        }
    }

    public ReceivedGuidePanel(FragmentActivity activity, NestedRecyclerView recyclerView, NestedLinearLayoutManager llm, CommonDxRecyclerAdapter ultronAdapter) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.layoutManager = llm;
        // The adapter is kept as a LazTradeRecyclerAdapter for the getComponentIndex lookups by
        // component id.
        this.adapter = ultronAdapter;
    }

    public final void postGuideIfVisible() {
        if (guides.containsKey("confirm_received_guide_tag")) {
            Component component = (Component) guides.get("confirm_received_guide_tag");
            if (component == null) {
                return;
            }
            LazTradeRecyclerAdapter adapter = this.adapter;
            if (adapter == null) {
                return;
            }
            // The row is found by component id and must lie within the visible range. Example:
            // position 5 with rows 3 to 8 visible posts the runnable, while position 10 does not.
            int position = adapter.getComponentIndex(component.getId());
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // The visible-position lookups return RecyclerView.NO_POSITION, which is -1, when no
            // rows are laid out.
            if (firstVisible < 0 || lastVisible < 0) {
                return;
            }
            if (position >= firstVisible && position <= lastVisible) {
                // Posting runs the scroll after the current work on the RecyclerView's message
                // queue.
                recyclerView.post(new ScrollToGuideRunnable(this, position));
            }
        }
    }
}
