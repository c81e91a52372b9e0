/*
 * Forwards a click on the retry control to the owning controller's callback, and does nothing when
 * no callback is set.
 */
package com.zalnotra.android.sku.main;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{

    final StateViewController owner;

    RetryClickListener(StateViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onRetryClick();
        }
    }
}
