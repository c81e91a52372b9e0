/*
 * Cancel-button callback for the remove-invalid-group dialog. It records a cancel tracking event
 * only when the engine's page is a CartPage, then dismisses the dialog. No removal event is
 * posted.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.view.View;

import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.design.dialog.LazDialog;

final class RemoveDialogCancelListener implements LazDialog.ButtonClickCallback {
    /**
     * The owning event handler, read to reach its engine for page checks and tracking.
     */
    final SelectInvalidGroupOperationEvent host;

    RemoveDialogCancelListener(SelectInvalidGroupOperationEvent selectInvalidGroupOperationEvent) {
        this.host = selectInvalidGroupOperationEvent;
    }

    @Override // com.zalnotra.android.design.dialog.LazDialog.ButtonClickCallback
    public final void onButtonClick(View view, LazDialog lazDialog) {
        if (this.host.engine2.getTradePage() instanceof CartPage) {
            CartTracker.trackRemovePopupCancel(this.host.engine2);
        }
        this.host.engine2.getTradePage();
        // The dialog closes whatever the page type is.
        lazDialog.dismiss();
    }
}
