/*
 * Reports a click on the dialog's negative button to the callback as false. A null callback makes
 * the click a no-op.
 */
package com.taobao.android.abilitykit.ability.view;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ResultCallback callback;
    
    NegativeClickListener(ResultCallback callback) {
        this.callback = callback;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}
