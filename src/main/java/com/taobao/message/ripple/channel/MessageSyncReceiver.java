/*
 * Forwards the sync payload from SYNC_RECEIVE broadcasts to MessageSyncManager.onAccsDataReceived
 * and ignores any other action.
 */
package com.taobao.message.ripple.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.message.sync.MessageSyncManager;

public class MessageSyncReceiver extends BroadcastReceiver {
    public MessageSyncReceiver() {
        super();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.taobao.message.ripple.intent.action.SYNC_RECEIVE".equals(action)) {
            String data = intent.getStringExtra("syncData");
            // TextUtils.isEmpty covers both a missing extra, which is null, and an empty one, so
            // neither is forwarded.
            if (!TextUtils.isEmpty(data)) {
                MessageSyncManager.getInstance().onAccsDataReceived(data);
            }
        }
    }
}
