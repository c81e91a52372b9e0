/*
 * Handles a click on the management control. A select tip, if present, is shown in a short,
 * centred black toast; otherwise the remove dialog opens and its exposure is tracked.
 */
package com.alvavia.android.trade.shopping;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.widget.toast.ToastHelper;

final class CartManagementClickListener implements View.OnClickListener {
    final CartFragmentView cartView;
    final ManagementComponent component;

    CartManagementClickListener(CartFragmentView view, ManagementComponent component) {
        this.cartView = view;
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        // A non-empty tip takes priority and keeps the dialog from opening. Only a null or empty
        // tip reaches the dialog.
        if (!TextUtils.isEmpty(component.getSelectTip())) {
            Toast toast = ToastHelper.createBlackToast(this.cartView.getContext(), component.getSelectTip());
            // Short and centred.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            this.cartView.showRemoveDialog(component);
            CartTracker.trackDeleteConfirmExposure(this.cartView.getTrackPage());
        }
        // The batch-delete event is tracked on every click, whichever branch ran.
        CartTracker.trackBatchDelete(this.cartView.getTrackPage());
    }
}
