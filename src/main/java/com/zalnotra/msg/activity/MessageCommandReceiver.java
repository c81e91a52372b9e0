/*
 * Handles Agoo command intents that report a message as read or deleted. handleAgooIntent accepts
 * only intents whose action equals the Agoo command action for this context. It then runs
 * processCommand on a background AsyncTask. processCommand first hands the intent to a new
 * NotificationMonitor. A read command with an id then sends a consume-message broadcast, and a
 * deleted command sends a clear-all broadcast. Finally a copy of the intent is forwarded to a
 * component resolved from the package name, and failures at each stage are swallowed.
 */
package com.zalnotra.msg.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.AppBroadcastReceiver;
import com.zalnotra.controller.scenes.ClearAllBroadcastSender;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

import org.android.agoo.intent.IntentUtil;

/**
 * Handles Agoo command intents for read and deleted messages.
 */
public final class MessageCommandReceiver {

  static void processCommand(Context context, Intent data) {
    String command = data.getStringExtra("command");
    // Any other command, including a missing one (null), ends here before the monitor or any
    // broadcast is touched.
    if (!TextUtils.equals(command, "message_readed") && !TextUtils.equals(command, "message_deleted")) {
      return;
    }

    // let the notification monitor handle the command
    NotificationMonitor monitor = new NotificationMonitor(context);
    monitor.handleUserCommand(data);

    if (TextUtils.equals(command, "message_readed")) {
      String id = data.getStringExtra("id");
      // A read command without an id still reaches the monitor and the forwarding step, but no
      // consume broadcast is sent.
      if (!TextUtils.isEmpty(id)) {
        Intent intent = new Intent("com.zalnotra.android.AppBroadcastReceiver.ACTION_CONSUME_MESSAGE");
        intent.setClass(context, AppBroadcastReceiver.class);
        intent.putExtra("key_message_id", id);
        context.sendBroadcast(intent);
      }
    } else {
      // Only "message_deleted" reaches this branch, because of the filter above.
      ClearAllBroadcastSender.getInstance().sendClearAllBroadcast(context);
    }

    // forward the command intent to the component resolved for this package
    try {
      // The resolved value is used as the target component's class name; any failure here only
      // skips forwarding.
      String service = com.taobao.accs.client.a_2.a(context.getPackageName());
      // The copy carries the same action and extras, so the caller's intent keeps its original
      // component.
      Intent intent = new Intent(data);
      intent.setComponent(new ComponentName(context, service));
      com.taobao.accs.dispatch.b_2.c(context, intent);
    } catch (Throwable t) {
      // ignore
    }
  }

  public static void handleAgooIntent(@NonNull Context context, @Nullable Intent intent) {
    if (context == null || intent == null)  {
      return;
    }

    String action = intent.getAction();
    if (TextUtils.isEmpty(action)) {
      return;
    }

    String expectAction = IntentUtil.getAgooCommand(context);
    if (!TextUtils.equals(action, expectAction)) {
      return;
    }

    // The background task is given the application context instead of the caller's context.
    final Context appContext = context.getApplicationContext();
    try {
      new CommandTask().execute(appContext, intent);
    } catch (Throwable t) {
      // ignore
    }

  }

  static final class CommandTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object[] params) {
      try {
        // The parameter order (context, then intent) must match the arguments passed to execute in
        // handleAgooIntent.
        Context context = (Context) params[0];
        Intent data = (Intent) params[1];

        processCommand(context, data);
      } catch (Throwable t) {
        // ignore
      }

      return null;
    }
  }

}
