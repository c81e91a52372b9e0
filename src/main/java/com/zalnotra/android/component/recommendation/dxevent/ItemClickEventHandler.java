/*
 * Handles DinamicX click-style events from a recommendation card. It finds the
 * SkuChameleonDelegate tagged on the root view and resolves an action name from the first event
 * argument. Any Exception raised in the lookup is caught and logged through ReviewUtils under this
 * handler's name.
 */
package com.zalnotra.android.component.recommendation.dxevent;

import android.view.View;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.chameleon.event.BaseViewEventHandler;
import com.zalnotra.android.component.recommendation.chameleno.delegate.sku.SkuChameleonDelegate;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ItemClickEventHandler extends BaseViewEventHandler {

    @Override
    public final void handleEvent(DXRuntimeContext context, DXEvent event, Object[] objArr) {
        // 处理点击事件
        try {
            View trackerContainer = context.getRootView();
            // Events from views without a SkuChameleonDelegate under jfy_dx_tag_delegate are
            // ignored.
            Object object = trackerContainer.getTag(R.id.jfy_dx_tag_delegate);
            if (object instanceof SkuChameleonDelegate) {
                SkuChameleonDelegate delegate = (SkuChameleonDelegate)trackerContainer.getTag(R.id.jfy_dx_tag_delegate);

                // Unlike the feedback handler, the action defaults to "itemClick". An event with
                // no arguments or a non-String first argument is therefore treated as an item
                // click.
                String action = "itemClick";
                // A null objArr throws here and is logged by the catch below.
                if (objArr.length >= 1) {
                    Object actionObj = objArr[0];
                    if (actionObj instanceof String) {
                        action = (String)actionObj;
                    }
                }

                // Five action names are matched here; any other string, such as "share", falls
                // past this check.
                if ("itemClick".equals(action) || "bottomInfoClick".equals(action) || "feedbackShow".equals(action) || "feedbackClose".equals(action) || "voucherCollect".equals(action)) {
                    // the delegate takes no action on these events
                }
            }
        } catch (Exception exception) {
            ReviewUtils.logError("handleClickEvent: ", exception, "DXLazJfyItemClickEventHandler");
        }

    }

    /**
     * Delegates binding unchanged to BaseViewEventHandler.
     */
    @Override
    public final void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
