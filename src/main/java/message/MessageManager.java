package message;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;

/**
 * Asks the message badges to reload their unread counts, after something (such as a cart update)
 * may have changed them.
 */
public final class MessageManager {

    public static final String ACTION_REFRESH_UNREAD = "laz_action_refresh_unread_messages";

    private MessageManager() {
    }

    /**
     * Broadcasts the refresh in the app (the given context, else the application), then runs
     * onSent if given.
     */
    public static void refreshUnReadMessagesStatus(Context context, Runnable onSent) {
        // Local broadcasts reach only receivers in this process. With no context at all, nothing
        // is sent.
        Context ctx = context != null ? context : LazGlobal.application;
        if (ctx != null) {
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ACTION_REFRESH_UNREAD));
        }
        if (onSent != null) {
            // Runs even when nothing was sent. LocalBroadcastManager delivers later on the main
            // thread, so receivers may not have run yet.
            onSent.run();
        }
    }
}
