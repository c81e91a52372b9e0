/*
 * Handles a DinamicX feedback event from a recommendation card by reading the delegate stored as a
 * tag on the runtime context's root view. Only when that tag is a SkuChameleonDelegate does it
 * read the first event argument as an action string. Any Exception raised along the way is caught
 * and logged through ReviewUtils under this handler's name, so it does not reach the DinamicX
 * runtime.
 */
package com.zalnotra.android.component.recommendation.dxevent;

import android.text.TextUtils;
import android.view.View;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.chameleon.event.BaseViewEventHandler;
import com.zalnotra.android.component.recommendation.chameleno.delegate.sku.SkuChameleonDelegate;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class FeedbackActionEventHandler extends BaseViewEventHandler {

    @Override
    public final void handleEvent(DXRuntimeContext context, DXEvent event, Object[] objArr) {
        // 处理点击事件
        try {
            View trackerContainer = context.getRootView();
            // The delegate is bound to the root view under jfy_dx_tag_delegate; a missing tag, or
            // a tag of another type, makes the handler return without doing anything.
            Object object = trackerContainer.getTag(R.id.jfy_dx_tag_delegate);
            if (object instanceof SkuChameleonDelegate) {
                SkuChameleonDelegate delegate = (SkuChameleonDelegate) trackerContainer.getTag(R.id.jfy_dx_tag_delegate);

                // The action defaults to empty, so a missing first argument or a non-String one (a
                // number, say) fails the isEmpty check below.
                String action = "";
                // A null objArr throws here, and the catch below logs it.
                if (objArr.length >= 1) {
                    Object actionObj = objArr[0];
                    if (actionObj instanceof String) {
                        action = (String) actionObj;
                    }
                }

                if (!TextUtils.isEmpty(action)) {
                    // the delegate takes no action on this event
                }
            }
        } catch (Exception exception) {
            ReviewUtils.logError("handleClickEvent: ", exception,"DXLazJfyFeebackActionEventHandler");
        }
    }

    /**
     * Adds nothing to the base binding step, so the arguments go straight to BaseViewEventHandler.
     */
    @Override
    public final void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
