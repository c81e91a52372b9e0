/*
 * Reports a dialog cancel to the callback as false. When the callback is null, the cancel is
 * ignored.
 */
package com.taobao.android.abilitykit.ability.view;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final ResultCallback callback;
    
    CancelListener(ResultCallback callback) {
        this.callback = callback;
    }
    
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}
