/*
 * Supplies notification styling. customizeBuilder sets the small icon and, when the app icon
 * converts to a bitmap, the large icon; customizeNotification only calls d_2.q with fixed
 * arguments.
 */
package com.zalnotra.msg;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.util.d_2;

import androidx.core.app.NotificationCompat;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zalnotra.msg.ui.notification.IMessageNotificationDataProvider;

import java.util.Objects;

final class NotificationDataProvider implements IMessageNotificationDataProvider {
  @Override
  public final void customizeBuilder(NotificationCompat.Builder builder) {
    // Any Throwable here is swallowed. A failure after setSmallIcon leaves the builder with only
    // the small icon, and an earlier one leaves it unchanged.
    try {
      int smallIconId = NotificationUtils2.getNotificationIconResId(LazGlobal.application);
      builder.setSmallIcon(smallIconId);
      Drawable drawable = NotificationUtils2.getAppIcon(LazGlobal.application);
      Bitmap bitmap = NotificationUtils2.toBitmap(drawable);
      if (bitmap != null) {
        builder.setLargeIcon(bitmap);
      }
    } catch (Throwable throwable) {
    }
  }

  @Override
  public final void customizeNotification(Notification notification) {
    Objects.toString(notification);
    d_2.q("im", "im");
  }
}
