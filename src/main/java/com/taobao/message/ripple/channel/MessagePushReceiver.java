/*
 * Receives push broadcasts, either directly or through onParams with a context and intent packed
 * in a map. Only intents with the PUSH_RECEIVE action are handed to a MessagePushTask on the
 * Coordinator.
 */
package com.taobao.message.ripple.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.util.d_2;
import android.util.Log;

import com.ali.ha.fulltrace.a_2;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ParamsCallback;

import java.util.HashMap;

public class MessagePushReceiver extends BroadcastReceiver implements ParamsCallback {
    public MessagePushReceiver() {
        super();
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The extras go to d_2.l before the action check, so every delivered intent reaches that
        // call, including intents that are then ignored.
        d_2.l(Log.INFO, "MessagePushReceiver", a_2.a("onReceive: ").append((Object)intent.getExtras()).toString());
        if (!"com.taobao.message.ripple.intent.action.PUSH_RECEIVE".equals(action)) {
            return;
        }

        try {
            // Any exception from submitting the task is swallowed, so the receiver always returns
            // normally.
            Coordinator.runTask(new MessagePushTask(intent));
        }catch (Exception e){
        }
    }

    @Override
    public final void onParams(HashMap params) {
        // A missing map entry becomes null; a null intent then throws NullPointerException at
        // getAction in onReceive.
        this.onReceive((Context)params.get("agooContext"), (Intent)params.get("agooIntent"));
    }
}
