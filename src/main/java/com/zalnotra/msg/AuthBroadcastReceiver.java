/*
 * Reacts to auth broadcasts. Success and sign-out both narrow the messaging identities to the one
 * identifier from f_2.g(), tell the sync heartbeat, refresh the notification identities and post a
 * LoginEvent on the event bus. The started and error actions, like any other action, are ignored,
 * and sign-out also cancels notification 0.
 */
package com.zalnotra.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.preference.f_2;

import com.zalnotra.msg.event.LoginEvent;
import com.zalnotra.msg.notification.NotificationCenter;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.taobao.message.kit.eventbus.EventBusProvider;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.sync.MessageSyncManager;

import java.util.ArrayList;

public final class AuthBroadcastReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS")) {
      handleAuthSuccess();
    } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_STARTED")) {
      // do nothing
    } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_ERROR")) {
      // do nothing
    } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SIGN_OUT")) {
      handleSignOut();
    }
  }

  private void handleAuthSuccess() {
    d_2.l(4, "LazLoginReceiver", "handleAuthSuccess");
    String userId = f_2.g();
    ArrayList<String> toKeepMessagingIdentities = new ArrayList<String>();
    toKeepMessagingIdentities.add(userId);
    // The list holds exactly one entry, so the set handed to the initializer is just this
    // identifier.
    MessageInitializer.retainIdentities(toKeepMessagingIdentities);

    MessageSyncManager.getInstance().getSmartHeart().onLogin(f_2.g());

    MessageNotificationManager.getInstance().refreshIdentities(toKeepMessagingIdentities);

    // Subscribers can tell login from sign-out only by eventName, which is login_success here and
    // sign_out in handleSignOut.
    LoginEvent loginSuccessEvent = new LoginEvent();
    loginSuccessEvent.eventName = "login_success";
    EventBusProvider.getEventBus().post(loginSuccessEvent);
  }

  private void handleSignOut() {
    d_2.l(4, "LazLoginReceiver", "handleSignOut");
    String userId = f_2.g();
    ArrayList<String> toKeepMessagingIdentities = new ArrayList<String>();
    toKeepMessagingIdentities.add(userId);
    MessageInitializer.retainIdentities(toKeepMessagingIdentities);

    MessageSyncManager.getInstance().getSmartHeart().onLogout();

    MessageNotificationManager.getInstance().refreshIdentities(toKeepMessagingIdentities);

    LoginEvent event = new LoginEvent();
    event.eventName = "sign_out";
    EventBusProvider.getEventBus().post(event);

    // This runs after the sign-out event is posted, and notification id 0 is cancelled only on
    // this path, not on login.
    NotificationCenter.getInstance().cancelNotification(0);
  }
}
