/*
 * When run, dismisses the owning event's popup window and then resets its popups, but only if the
 * stored context is an Activity that is not finishing; otherwise both steps are skipped.
 */
package com.zalnotra.shop.dinamic;

import android.app.Activity;
import android.content.Context;

final class DismissLoadingRunnable implements Runnable {
    final ShowPopViewEvent owner;
    final Context context;

    DismissLoadingRunnable(ShowPopViewEvent b, Context context) {
        this.owner = b;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }

        ShowPopViewEvent.resetPopups(this.owner);
    }
}
