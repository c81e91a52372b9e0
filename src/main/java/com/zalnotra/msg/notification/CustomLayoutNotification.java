/*
 * Posts a push notification whose body is supplied as prebuilt RemoteViews for a CusLayout.
 * Callers use the static show, which builds an instance, tags the intent with the layout type
 * under i_is_dynamic and immediately runs buildNotification. That method fills the inherited
 * builder, picks the decorated style unless the layout is fullscreen, posts only when a positive
 * small-icon resource exists and then records an agoo_show event. Unlike the image variants,
 * failures are logged and then rethrown.
 */
package com.zalnotra.msg.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zalnotra.msg.colorful.CusLayout;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zalnotra.msg.statusbar.NotificationBarHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.ali.ha.fulltrace.UtTrackHelper;

public final class CustomLayoutNotification extends BaseNotification {
  public final static int DEFAULT_FLAG = 0;

  private final CusLayout layout;
  private final RemoteViews collapsedViews;
  private final RemoteViews expandedViews;

  private CustomLayoutNotification(Context context, AgooPushMessage message, Intent intent,
                                   @NonNull CusLayout layout,
                                   @NonNull RemoteViews collapsedViews,
                                   @Nullable RemoteViews expandedViews) {
    super(context, intent, message);
    this.layout = layout;
    this.collapsedViews = collapsedViews;
    this.expandedViews = expandedViews;
    // Added before buildNotification reads intent.getExtras(), so the tag is included in the
    // tracking attached there.
    intent.putExtra(
            "i_is_dynamic", layout.type);
  }

  public static void show(Context context, AgooPushMessage message, Intent intent,
                          @NonNull CusLayout layout,
                          @NonNull RemoteViews collapsedViews,
                          @Nullable RemoteViews expandedViews) {
    (new CustomLayoutNotification(context, message, intent, layout, collapsedViews, expandedViews)).buildNotification();
  }

  @Override
  protected final void buildNotification() {
    try {
      int notifyId = randomNotifyId();
      AppLogger.info("[push]Notification", "onNotification clickIntent=message_readed");

      // monitor
      NotificationMonitor.trackArrival(intent, message);
      NotificationMonitor.attachTracking(builder, context, intent.getExtras(), notifyId);

      builder.setContentTitle(message.getBody().getTitle());
      builder.setContentText(message.getBody().getText());
      builder.setTicker(message.getBody().getTitle());
      builder.setAutoCancel(true);

      int smallIconResId = NotificationUtils2.getNotificationIconResId(context);
      if (smallIconResId > 0) {
        iconReady = true;
      }
      builder.setSmallIcon(smallIconResId);

      NotificationBarHelper.decorateBuilder(builder);
      // Fullscreen layouts get no DecoratedCustomViewStyle, so their views are not wrapped in the
      // standard system decoration.
      if (!CusLayout.isFullscreen(layout)) {
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
      }

      if (collapsedViews != null) {
        builder.setCustomContentView(collapsedViews);
      }
      builder.setCustomBigContentView(expandedViews);
      Notification notification = builder.build();
      // Without a positive icon resource nothing is posted and the agoo_show event is not tracked.
      if (!iconReady) {
        return;
      }
      doNotify(notifyId, notification);
      // monitor
      NotificationMonitor.trackEvent(intent.getExtras(), "agoo_show");
    } catch (Throwable t) {
      LoginJsUtils.logThrowable(t, UtTrackHelper.startBuilder("showNotification error"), "[push]Notification");
      // Wrapped and rethrown after logging, so the caller of show sees the failure.
      throw new RuntimeException(t);
    }
  }
}
