package com.zalnotra.android.sku.arise.chameleon.event;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.arise.sku.SkuPanelController;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Events of the sku panel's variations section. args[0] names the event (the names are the ones
 * this handler was written with; no template of the panel is in the project):
 * <ul>
 *     <li>"sku_select": args[1] pid, args[2] vid, args[3] whether the value is now selected;</li>
 *     <li>"quantity_change": args[1] the new quantity.</li>
 * </ul>
 * The variations controller then updates the selection, stock, quantity and the panel. A
 * malformed event is dropped.
 */
public final class SkuPanelEventHandler extends b_2 {
    private final ISkuPanelContext panelContext;

    public SkuPanelEventHandler(ISkuPanelContext panelContext) {
        this.panelContext = panelContext;
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        // Every event needs a name and at least one argument; shorter arrays are ignored.
        if (objects == null || objects.length < 2) {
            return;
        }
        try {
            String eventName = String.valueOf(objects[0]);
            // A new controller is made for each event over the shared panel context.
            SkuPanelController controller = new SkuPanelController(panelContext);
            // A "sku_select" event with fewer than three args falls through and does nothing.
            if ("sku_select".equals(eventName) && objects.length >= 3) {
                // Without args[3] the value counts as selected; any text other than "true" (in any
                // case) means deselected.
                boolean selected = objects.length < 4 || Boolean.parseBoolean(String.valueOf(objects[3]));
                controller.onSkuSelected(String.valueOf(objects[1]), String.valueOf(objects[2]), selected, dxRuntimeContext);
            } else if ("quantity_change".equals(eventName)) {
                // A number or numeric text is accepted: " 3 " gives 3, while "abc" throws and the
                // event is dropped.
                int quantity = objects[1] instanceof Number ? ((Number) objects[1]).intValue()
                        : Integer.parseInt(String.valueOf(objects[1]).trim());
                // The context holds the new quantity before the controller reacts to it.
                panelContext.setQuantity(quantity);
                controller.onQuantityChanged(quantity, dxRuntimeContext);
            }
        } catch (Exception e) {
            ScreenUtils2.logInfo("sku panel event dropped: " + e);
        }
    }
}
