/*
 * Decides how the Rocket container handles an SSL certificate error. When the dialog feature is
 * off or there is no context, it cancels at once. Otherwise it posts an SslErrorTask to the UI
 * thread, which shows the dialog and reports the user's choice through the callback.
 */
package com.zalnotra.android.alirocket.impl;

import android.content.Context;
import android.net.http.SslError;

import com.zalnotra.android.rocket.interfaces.IRocketClient;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zalnotra.android.rocket.util.SslErrorDialogHelper;
import com.zalnotra.android.threadpool.TaskExecutor;

public final class SslErrorClient implements IRocketClient {
    @Override
    public final boolean handleSslError(Context context, SslError sslError, SslDecisionCallback sslDecisionCallback, final String url) {
        if (!SslErrorDialogHelper.isSslErrorDialogEnabled()) {
            // Without the dialog there is no user decision, so the connection is refused
            sslDecisionCallback.onCancel();
            return true;
        } else if (context == null) {
            // Without a context no dialog can be shown.
            sslDecisionCallback.onCancel();
            return true;
        } else {
            // The task is placed at the front of the UI queue. Until the user answers, the
            // callback stays pending.
            TaskExecutor.postUiAtFront(new SslErrorTask(url, sslError, context, sslDecisionCallback));
            return true;
        }
    }
}
