/*
 * Runnable, posted to the UI thread by SslErrorClient, that shows the SSL error dialog for one
 * failed URL. It carries the error, the context and the decision callback, and the dialog helper
 * answers through that callback.
 */
package com.zalnotra.android.alirocket.impl;

import android.content.Context;
import android.net.http.SslError;

import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zalnotra.android.rocket.util.SslErrorDialogHelper;

final class SslErrorTask implements Runnable {
    final SslDecisionCallback callback;
    final Context context;
    final String url;
    final SslError sslError;

    SslErrorTask(String url, SslError sslError, Context context, SslDecisionCallback callback) {
        this.url = url;
        this.sslError = sslError;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            SslErrorDialogHelper.showSslErrorDialog(this.context, this.sslError, this.callback, this.url);
        } catch (Throwable unused) {
            this.callback.onCancel();
        }
    }
}
