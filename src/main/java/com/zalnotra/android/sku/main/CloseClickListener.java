/*
 * Forwards a click on the close control to the owning controller's callback, and does nothing when
 * no callback is set.
 */
package com.zalnotra.android.sku.main;

import android.view.View;

final class CloseClickListener implements View.OnClickListener{

    final StateViewController owner;

    CloseClickListener(StateViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onCloseClick();
        }
    }
}
