/*
 * Reports a click on the dialog's positive button to the callback as true. A null callback makes
 * the click a no-op.
 */
package com.taobao.android.abilitykit.ability.view;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ResultCallback callback;
    
    PositiveClickListener(ResultCallback callback) {
        this.callback = callback;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
