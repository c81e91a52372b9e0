/*
 * Relays each error message and success payload unchanged to the wrapped callback. Both calls do
 * nothing when that callback is null.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

final class ForwardingCallback implements IDataCallback<String> {

    /**
     * May be null; both methods check it before every call.
     */
    final IDataCallback callback;

    ForwardingCallback(IDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    @Override
    public final void onSuccess(String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
