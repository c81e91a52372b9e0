/*
 * Broadcast receiver whose onReceive ignores every broadcast it gets.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyRecordReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
