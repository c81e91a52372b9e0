/*
 * Gates a status-bar notification tracker behind several switches and passes calls through to
 * StatusBarManager. init sets up the status bar manager and marks the instance initialized. Every
 * public method other than init and getInstance first checks isEnabled, and when that fails it
 * does nothing or returns false or null. showNotification runs its checks in order and reports a
 * tagged UT log at each step, so the last tag reported shows where a notification was refused.
 * Read or deleted commands drop the matching entry, and pollNotification takes one entry out.
 */
package com.zalnotra.msg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.SafeSwitch;
import com.zalnotra.msg.notification.Channel;
import com.zalnotra.msg.notification.controller.scenes.NotifySceneConfig;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zalnotra.msg.statusbar.NotifyId;
import com.zalnotra.msg.statusbar.StatusBarManager;

import java.util.Objects;
import java.util.Set;

public class PushManager {
  /**
   * This is set only at the end of init. While it is false, isEnabled returns false, so every
   * gated method does nothing.
   */
  private boolean initialized;

  public final void init(Application application) {
    Context context = application.getApplicationContext();

    StatusBarManager.getInstance().init(context);
    StatusBarManager.getInstance().setUseSDK(PushConfigManager.getConfig("status_bar_line_use_sdk", true));

    final int maxLine = PushConfigManager.getConfig(NotifySceneConfig.Type.DISPLAY_LINE.getKey(), 100);
    setMaxLine(maxLine);

    initialized = true;

  }

  public final boolean showNotification(int notifyId, AgooPushMessage message) {
    MessageLogInfo messageLogInfo = null;
    AgooPushReportUtil.reportLogByUT(new MessageLogInfo("PushManager.notifyNotificationShow.1", null));
    if (!isEnabled()) {
      AgooPushReportUtil.reportLogByUT(new MessageLogInfo("PushManager.notifyNotificationShow.2", null));
      return false;
    }
    messageLogInfo = new MessageLogInfo("PushManager.notifyNotificationShow.3", null);
    AgooPushReportUtil.reportLogByUT(messageLogInfo);

    messageLogInfo = new MessageLogInfo("PushManager.addNotification.1", null);
    AgooPushReportUtil.reportLogByUT(messageLogInfo);

    if (!NotificationManagerCompat.from(LazGlobal.application).areNotificationsEnabled()) {
      messageLogInfo = new MessageLogInfo("PushManager.addNotification.2", null);
      AgooPushReportUtil.reportLogByUT(messageLogInfo);
      return false;
    }

    // Per-channel enablement exists only from Android O (API 26); on older versions only the
    // app-wide notification switch above is checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          Channel channel = NotificationUtils2.getChannel(message);
          boolean enabled = NotificationUtils2.isChannelEnabled(LazGlobal.application, channel.getId());
          if (!enabled) {
            messageLogInfo = new MessageLogInfo("PushManager.addNotification.3", null);
            AgooPushReportUtil.reportLogByUT(messageLogInfo);
            return false;
          }
        }

    messageLogInfo = new MessageLogInfo("PushManager.addNotification.4", null);
    AgooPushReportUtil.reportLogByUT(messageLogInfo);

    // The id is recorded with StatusBarManager only once every check has passed; any refusal
    // returns false before this line.
    StatusBarManager.getInstance().addNotification(new NotifyId(notifyId));
    return true;
  }

  private boolean isEnabled() {
    // Four conditions are checked in order: SafeSwitch.isPushFrequencyEnabled(), then
    // msg_frequency_control_enable (default false, so missing config disables everything), then
    // init having run, then status_bar_line_enable (default true).
    if (!SafeSwitch.getInstance().isPushFrequencyEnabled()) {
      return false;
    }

    final boolean masterSwitch = PushConfigManager.getConfig("msg_frequency_control_enable", false);
    if (!masterSwitch) {
      return false;
    }

    if (!initialized) {
      return false;
    }

    final boolean statusBarLineEnable = PushConfigManager.getConfig("status_bar_line_enable", true);
    return statusBarLineEnable;
  }

  /**
   * The instance is created when getInstance first touches SingletonHolder, and class
   * initialization makes that happen only once.
   */
  private static final class SingletonHolder {
    private static final PushManager INSTANCE = new PushManager();
  }

  public static PushManager getInstance() {
    return SingletonHolder.INSTANCE;
  }




  public final boolean hasActiveNotifications() {

    if (!isEnabled()) {
      return false;
    }

    return StatusBarManager.getInstance().hasNotifications();

  }

  public final void handleCommand(@NonNull Intent intent) {
    Objects.toString(intent);

    if (!isEnabled()) {
      return;
    }

    if (intent == null) {
      return;
    }

    String command = intent.getStringExtra("command");
    if (TextUtils.equals(command, "message_readed") || TextUtils.equals(command, "message_deleted")) {
      // An intent without agoo_notify_id yields -1, which is still wrapped and passed on as a
      // removal.
      int notifyId = intent.getIntExtra("agoo_notify_id", -1);
      StatusBarManager.getInstance().onNotificationRemoved(new NotifyId(notifyId));
    }

  }

  @Nullable
  public final NotifyId pollNotification() {

    if (!isEnabled()) {
      return null;
    }

    try {
      Set<NotifyId> notifyIdSet = StatusBarManager.getInstance().getNotifications().keySet();
      // This takes whichever id the key set's iteration order puts first. On an empty set the [0]
      // access throws, the exception is caught, and null is returned.
      NotifyId notifyId = notifyIdSet.toArray(new NotifyId[0])[0];
      StatusBarManager.getInstance().removeNotification(notifyId);
      return notifyId;
    } catch (Throwable e) {
    }
    return null;
  }

  /** Whether the status bar already shows as many of the app's notifications as allowed. */
  public final boolean isOverMaxLine() {
    if (!isEnabled()) {
      return false;
    }
    return StatusBarManager.getInstance().isOverMaxLine();
  }

  public void setMaxLine(int lineCount) {
    if (!isEnabled()) {
      return;
    }
    StatusBarManager.getInstance().setMaxLine(lineCount);
  }
}
