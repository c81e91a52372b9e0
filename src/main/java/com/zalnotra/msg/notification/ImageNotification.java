/*
 * Shows a push message as a big-picture notification built from the first image URL, falling back
 * to a big-text notification. buildNotification calls loadFirstImage, which requests that URL
 * through Phenix with two listeners. One listener turns a success event into a possibly downscaled
 * bitmap for showImageNotification; the other goes straight to the text fallback. Both display
 * paths share the inherited builder, call applyIcon, attach monitoring and post only if a positive
 * small-icon resource was found.
 */
package com.zalnotra.msg.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

public final class ImageNotification extends BaseNotification {

  public ImageNotification(Context context, Intent intent, AgooPushMessage message) {
    super(context, intent, message);
  }

  private void loadFirstImage() {
    try {
      JSONArray images = message.getBody().getContent().getImages();
      // An empty list throws here and an empty first URL is checked below; both end in the text
      // notification.
      String firstImageUrl = (String) images.get(0);
      if (TextUtils.isEmpty(firstImageUrl)) {
        showTextNotification();
        return;
      }
      final int screenWidth = DeviceUtils2.getScreenWidth();
      e_2 request = Phenix.instance().load(firstImageUrl);
      request.H();
      request.u(null, screenWidth, screenWidth / 3);
      request.I(new MainThreadListener<>(new a_2() {
          @Override
          public boolean onHappen(PhenixEvent event) {
            SuccPhenixEvent succEvent = (SuccPhenixEvent) event;
            BitmapDrawable drawable = succEvent.getDrawable();
            if (null != drawable && !succEvent.b()) {
              Bitmap bitmap = drawable.getBitmap();
              // Target height is a third of the screen width, e.g. 360 for a 1080px screen.
              final int h = screenWidth / 3;
              // Downscales only when both sides exceed the target, without keeping the aspect
              // ratio: 2000x1000 on a 1080 screen becomes 1080x360, while 800x1000 passes through
              // unchanged.
              if (null != bitmap
                  && bitmap.getWidth() > screenWidth && bitmap.getHeight() > h) {
                bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, h, true);
              }
              showImageNotification(ImageNotification.this, bitmap);
            } else {
              showTextNotification();
            }
            return false;
          }
        }));
      request.l(new MainThreadListener<>(new a_2() {
          @Override
          public boolean onHappen(PhenixEvent event) {
            showTextNotification();
            return false;
          }
        }));
      request.fetch();
    } catch (Throwable t) {
      showTextNotification();
    }
  }

  /**
   * iconReady becomes true only for a positive resource id, and that flag decides whether either
   * display path posts anything.
   */
  private void applyIcon() {
    int smallIconResId = NotificationUtils2.getNotificationIconResId(context);
    if (smallIconResId > 0) {
      iconReady = true;
    }
    builder.setSmallIcon(smallIconResId);
    Bitmap iconBitmap = NotificationUtils2.toBitmap(NotificationUtils2.getAppIcon(context));
    if (iconBitmap != null) {
      builder.setLargeIcon(iconBitmap);
      AppLogger.error("[push]Notification", "setIcon: iconBitmap=" + iconBitmap);
    }
  }

  @Override
  protected final void buildNotification() {
    try {
      // Errors escaping loadFirstImage are only logged, so no notification appears in that case.
      loadFirstImage();
    } catch (Throwable t) {
      AppLogger.error("[push]Notification", "onNotification error,t="
              + t);
      AppLogger.error("[push]Notification", Log.getStackTraceString(t));
    }
  }

  private void showTextNotification() {
    try {
      int notifyId = randomNotifyId();
      AppLogger.info("[push]Notification", "onNotification clickIntent=message_readed");

      // monitor
      NotificationMonitor.trackArrival(intent, message);
      NotificationMonitor.attachTracking(builder, context, intent.getExtras(), notifyId);

      applyIcon();
      builder.setContentTitle(message.getBody().getTitle());
      builder.setContentText(message.getBody().getText());
      builder.setTicker(message.getBody().getTitle());
      builder.setAutoCancel(true);
      NotificationCompat.BigTextStyle v = new NotificationCompat.BigTextStyle(builder);
      v.bigText(message.getBody().getText());
      // BigTextStyle.build builds from the same builder; nothing is posted when applyIcon left
      // iconReady false.
      Notification notification = v.build();
      if (!iconReady) {
        return;
      }
      doNotify(notifyId, notification);
    } catch (Throwable t) {
      LoginJsUtils.logThrowable(t, UtTrackHelper.startBuilder("showNotification error"), "[push]Notification");
    }
  }

  /**
   * Reads all state through the passed instance; applyIcon runs before build so the iconReady
   * check below sees its result.
   */
  static void showImageNotification(ImageNotification imageNotification, Bitmap bitmap) {
    try {
      NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
      s.setBigContentTitle(imageNotification.message.getBody().getContent().getTitle());
      s.setSummaryText(imageNotification.message.getBody().getContent().getBody());
      s.bigPicture(bitmap);

      int notifyId = randomNotifyId();
      AppLogger.info("[push]Notification", "onNotification clickIntent=message_readed");

      // monitor
      NotificationMonitor.trackArrival(imageNotification.intent, imageNotification.message);
      NotificationMonitor.attachTracking(imageNotification.builder, imageNotification.context, imageNotification.intent.getExtras(), notifyId);

      // notify
      imageNotification.builder.setAutoCancel(true);
      imageNotification.applyIcon();
      imageNotification.builder.setContentTitle(imageNotification.message.getBody().getContent().getTitle());
      imageNotification.builder.setContentText(imageNotification.message.getBody().getContent().getBody());

      imageNotification.builder.setStyle(s);
      Notification notification = imageNotification.builder.build();
      if (!imageNotification.iconReady) {
        return;
      }
      imageNotification.doNotify(notifyId, notification);
    } catch (Throwable t) {
      LoginJsUtils.logThrowable(t, UtTrackHelper.startBuilder("showNotification error"), "[push]Notification");
    }
  }
}
