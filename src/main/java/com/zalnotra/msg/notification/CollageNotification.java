/*
 * Shows a push message as a big-picture notification whose picture is three images side by side,
 * falling back to a plain big-text notification. buildNotification starts loadImages, which checks
 * the image list, fetches the first three URLs through Phenix and has each callback store a scaled
 * bitmap by index and increment completedCount. onImageLoaded acts once that count reaches 3. With
 * all three bitmaps present, composeCollage draws them onto one screen-wide strip for
 * showCollageNotification; otherwise showTextNotification runs. Both display paths fill the
 * inherited builder, attach monitoring and post only when applyIcon found a positive small-icon
 * resource.
 */
package com.zalnotra.msg.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONArray;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class CollageNotification extends BaseNotification {

  /**
   * Counts finished image callbacks; onImageLoaded acts only at exactly 3.
   */
  private AtomicInteger completedCount = new AtomicInteger(0);
  /**
   * Scaled bitmaps keyed by image index 0 to 2; an image whose callback produced no usable bitmap
   * leaves its key absent.
   */
  protected HashMap bitmaps = new HashMap<Integer, Bitmap>();
  /**
   * Side of one square cell: screen width minus two 5dp gaps, split in three. If the width is 1080
   * and 5dp is 15px, this gives (1080 - 30) / 3 = 350.
   */
  private final int cellSize = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dpToPx(5.0F) * 2) / 3;

  public CollageNotification(Context context, Intent intent, AgooPushMessage message) {
    super(context, intent, message);
  }

  /**
   * Cells share one row from x 0, each shifted by cell width plus a 5dp gap; with cellWidth 350
   * and 15px gaps, index 2 spans x 730 to 1080.
   */
  private Rect getCellRect(int cellWidth, int index) {
    int cellSpace = 5;
    int left = index * (cellWidth + DeviceUtils2.dpToPx(cellSpace));
    int right = left + cellWidth;
    return new Rect(left, 0, right, cellWidth);
  }

  /**
   * Centered square of side min(width, height); a 400x300 bitmap yields Rect(50, 0, 350, 300).
   */
  private static Rect getSquareCrop(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int size = Math.min(width, height);
    int x = (width - size) / 2;
    int y = (height - size) / 2;
    return new Rect(x, y, x + size, y + size);
  }

  /**
   * Fallback showing the top-level title and text in a big-text style; it returns without posting
   * when applyIcon left iconReady false, and errors are logged, not rethrown.
   */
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
   * Uses the content title and body, not the top-level title and text used by the text fallback;
   * applyIcon runs before build so the iconReady check sees its result.
   */
  protected void showCollageNotification(Bitmap bitmap) {
    try {
      NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
      s.setBigContentTitle(message.getBody().getContent().getTitle());
      s.setSummaryText(message.getBody().getContent().getBody());
      s.bigPicture(bitmap);

      int notifyId = randomNotifyId();
      AppLogger.info("[push]Notification", "onNotification clickIntent=message_readed");

      // monitor
      NotificationMonitor.trackArrival(intent, message);
      NotificationMonitor.attachTracking(builder, context, intent.getExtras(), notifyId);

      // notify
      builder.setAutoCancel(true);
      applyIcon();
      builder.setContentTitle(message.getBody().getContent().getTitle());
      builder.setContentText(message.getBody().getContent().getBody());

      builder.setStyle(s);
      Notification notification = builder.build();
      if (!iconReady) {
        return;
      }
      doNotify(notifyId, notification);
    } catch (Throwable t) {
      LoginJsUtils.logThrowable(t, UtTrackHelper.startBuilder("showNotification error"), "[push]Notification");
    }
  }

  /**
   * Synchronized on the instance so concurrent callbacks cannot compose twice; only the call that
   * sees a count of exactly 3 proceeds. For example, two stored bitmaps and one failed load leave
   * the map at size 2, so the text notification is shown.
   */
  static void onImageLoaded(CollageNotification collageNotification, int completed) {
    synchronized (collageNotification) {
      if (completed == 3) {
        if (collageNotification.bitmaps.size() == 3) {
          Bitmap collageBitmap = collageNotification.composeCollage();
          if (collageBitmap != null) {
            collageNotification.showCollageNotification(collageBitmap);
          } else {
            collageNotification.showTextNotification();
          }
        } else {
          collageNotification.showTextNotification();
        }
      }
    }
  }

  private void loadImages() {
    try {
      JSONArray images = message.getBody().getContent().getImages();
      boolean outValid = true;
      // Collage mode needs at least three entries whose non-empty URLs form exactly three distinct
      // values; duplicates collapse in the set, so three copies of one URL fall back to text.
      if (images.size() >= 3) {
        final int imageCount = images.size();
        HashSet<String> validImageUrls = new HashSet<String>();
        for (int index = 0; index < imageCount; index++) {
          String imageUrl = (String) images.get(index);
          if (!TextUtils.isEmpty(imageUrl)) {
            validImageUrls.add(imageUrl);
          }
        }
        if (validImageUrls.size() == 3) {
          outValid = false;
        }
      }

      if (outValid) {
        showTextNotification();
        return;
      }
      // 加载三张图
      for (int i = 0; i < 3; i++) {
        // Only the first three entries are fetched; index is captured per iteration so each
        // callback stores into its own slot.
        String imageUrl = (String) images.get(i);
        e_2 request = Phenix.instance().load(imageUrl);
        request.H();
        request.u(null, cellSize, cellSize);
        final int index = i;
        request.I(new MainThreadListener<>(new a_2() {
            @Override
            public boolean onHappen(PhenixEvent event) {
              SuccPhenixEvent succEvent = (SuccPhenixEvent) event;
              BitmapDrawable drawable = succEvent.getDrawable();
              if (null != drawable && !succEvent.b()) {
                Bitmap bitmap = drawable.getBitmap();
                if (null != bitmap && !bitmap.isRecycled()) {
                  // Scales so the shorter side equals cellSize, keeping the aspect ratio: 700x500
                  // at cellSize 350 gives scale 0.7 and 490x350.
                  float scale = (float) cellSize / Math.min(bitmap.getWidth(), bitmap.getHeight());
                  Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                  bitmaps.put(index, scaledBitmap);
                }
              }
              // Counted whether or not a bitmap was stored, so a missing drawable still moves the
              // total toward three.
              onImageLoaded(CollageNotification.this, completedCount.incrementAndGet());
              return false;
            }
          }));
        request.l(new MainThreadListener<>(new a_2() {
            @Override
            public boolean onHappen(PhenixEvent event) {
              // Stores nothing and only advances the count, so the check at 3 still runs and falls
              // back to text.
              onImageLoaded(CollageNotification.this, completedCount.incrementAndGet());
              return false;
            }
          }));
        request.fetch();
      }
    } catch (Throwable t) {
      // Any error while checking or requesting images, such as a missing image list, shows the
      // text notification instead.
      showTextNotification();
    }
  }

  /**
   * Returns null when a bitmap is missing or drawing throws, which onImageLoaded turns into the
   * text fallback.
   */
  private Bitmap composeCollage() {
    try {
      Bitmap bitmap1 = (Bitmap) bitmaps.get(0);
      Bitmap bitmap2 = (Bitmap) bitmaps.get(1);
      Bitmap bitmap3 = (Bitmap) bitmaps.get(2);
      // 创建容器画布（考虑 5dp 间距）
      int canvasWidth = DeviceUtils2.getScreenWidth();
      int canvasHeight = cellSize;
      // One cell tall and screen wide, matching the width that the cellSize formula divides among
      // three cells and two gaps.
      Bitmap collage = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(collage);
      // 绘制并裁剪图片（裁为正方形 + CENTER_CROP）
      canvas.drawBitmap(bitmap1, getSquareCrop(bitmap1),
        getCellRect(cellSize, 0), null);// 第一张偏移 0
      canvas.drawBitmap(bitmap2, getSquareCrop(bitmap2),
        getCellRect(cellSize, 1), null);// 第二张偏移 cellSize + 5dp
      canvas.drawBitmap(bitmap3, getSquareCrop(bitmap3),
        getCellRect(cellSize, 2), null);// 第三张偏移 2*(cellSize + 5dp)

      int size = collage.getByteCount();
      return collage;
    } catch (Exception e) {

    }
    return null;
  }

  /**
   * iconReady becomes true only for a positive resource id, and both display paths skip posting
   * without it; the app icon becomes the large icon when it converts to a bitmap.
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
  public final void buildNotification() {
    try {
      // Any error escaping loadImages is only logged, so no notification appears in that case.
      loadImages();
    } catch (Throwable t) {
      AppLogger.error("[push]Notification", "onNotification error,t="
        + t);
      AppLogger.error("[push]Notification", Log.getStackTraceString(t));
    }
  }
}
