/*
 * Receives the broadcast sent after a session time is saved and reads the time, the sender's
 * process name and the scene type from the intent extras. It forwards the time to
 * OmUtils.updateSessionTime only when the sender is a different process. Every delivery is logged
 * with the current process, thread, decision and extras, whether the time was applied or not.
 */
package com.zalnotra.android.utsession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import android.taobao.windvane.jsbridge.api.LogHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.OmUtils;

public class UTSessionIdMainBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which is still forwarded if the process check passes.
        long sessionTime = intent.getLongExtra("intent_key_ut_session_id_session_time", 0);
        String fromProcess = intent.getStringExtra("intent_key_ut_session_id_process");
        String type = intent.getStringExtra("intent_key_ut_session_type");

        // Only a session time sent from another process is applied here
        boolean processIsMiss = !(TextUtils.equals(fromProcess, LazGlobal.getCurrProcessName()));
        boolean updateAble = processIsMiss;
        // A delivery from the same process is skipped, so the sender does not re-apply a time it
        // already holds.
        if (updateAble) {
            OmUtils.updateSessionTime(sessionTime, type, fromProcess);
        }
        StringBuilder builder = new StringBuilder("onReceive---process:");
        builder.append(LazGlobal.getCurrProcessName());
        builder.append("--thread:");
        builder.append(Thread.currentThread());
        builder.append("--updateAble:");
        builder.append(updateAble);
        builder.append("--type:");
        builder.append(type);
        builder.append("--fromProcess:");
        builder.append(fromProcess);
        builder.append("--sessionTime:");
        LogHelper.appendAndLog(builder, sessionTime, "UTSessionIdBroadcastReceiver");
    }

}
