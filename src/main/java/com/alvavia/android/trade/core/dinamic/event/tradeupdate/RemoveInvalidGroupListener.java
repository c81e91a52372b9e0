/*
 * Remove-button callback for the invalid-group removal dialog. It strips "endConfigObj" from the
 * group component and posts it as queued event 80005. It then records a tracking event when the
 * engine's page is a CartPage, and closes the dialog. The component, event center and context are
 * supplied by SelectInvalidGroupOperationEvent when it builds the dialog.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;
import android.view.View;

import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class RemoveInvalidGroupListener implements LazDialog.ButtonClickCallback {
    final SelectInvalidGroupOperationEvent host;
    final InvalidGroupComponent component;
    final EventCenter eventCenter;
    final Context context;

    RemoveInvalidGroupListener(SelectInvalidGroupOperationEvent selectInvalidGroupOperationEvent, InvalidGroupComponent invalidGroupComponent, EventCenter eventCenter, Context context) {
        this.host = selectInvalidGroupOperationEvent;
        this.component = invalidGroupComponent;
        this.eventCenter = eventCenter;
        this.context = context;
    }

    @Override // com.zalnotra.android.design.dialog.LazDialog.ButtonClickCallback
    public final void onButtonClick(View view, LazDialog lazDialog) {
        // The field is removed from the component's live fields before posting, so the event's
        // receiver gets the group without it.
        this.component.getFields().remove("endConfigObj");
        EventCenter eventCenter = this.eventCenter;
        Context context = this.context;
        // This is the only path that posts the removal event. Choosing cancel in the dialog posts
        // nothing.
        LazEvent.Builder of = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80005, context);
        of.setData(this.component);
        eventCenter.postQueued(of.build());
        // Tracking only applies on the cart page. Other page types skip it but still close the
        // dialog.
        if (this.host.engine2.getTradePage() instanceof CartPage) {
            CartTracker.trackRemovePopupOk(this.host.engine2);
        }
        this.host.engine2.getTradePage();
        lazDialog.dismiss();
    }
}
