/*
 * Posts a plain big-text notification, using the message's image as the large icon when it loads.
 * buildNotification calls downloadImageIcon, which either shows at once without an image or
 * fetches it through Phenix. Each outcome calls showNotification with a scene code that is logged.
 * The Phenix callbacks are wrapped in MainThreadListener, so showNotification runs on the
 * notification handler's thread there. showNotification fills the shared builder, builds with
 * BigTextStyle and hands the result to doNotify only when a small icon resource was found.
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

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class SystemNotification extends BaseNotification {

    public SystemNotification(Context context, Intent intent, AgooPushMessage msg) {
        super(context, intent, msg);
    }

    @Override
    public final void buildNotification() {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooSystemNotification.downloadResources.0", intent));
        try {
            downloadImageIcon();

        } catch (Throwable t) {
            AppLogger.e("[push]Notification", "onNotification error,t=" + t);
            AppLogger.e("[push]Notification", Log.getStackTraceString(t));
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooSystemNotification.downloadResources.1", intent));
        }
    }

    private void downloadImageIcon() {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooSystemNotification.downloadImageIcon.2", intent));
        try {
            String iconPic = message.getBody().getImg();
            // With no image URL the notification is shown immediately without a picture, as scene
            // 1.
            if (TextUtils.isEmpty(iconPic)) {
                showNotification(null, 1);
                AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooSystemNotification.downloadImageIcon.3", intent));
                return;
            }

            // The image is fetched fresh, bypassing the cache, and limited to an 80dp square
            // converted to pixels.
            int size = DeviceUtils2.dpToPx(80.0f);
            PhenixCreator request = Phenix.instance().load(iconPic);
            request.skipCache();
            request.limitSize(null, size, size);
            request.succListener(new MainThreadListener<>(new IPhenixListener() {
                @Override
                public final boolean onHappen(PhenixEvent event) {
                    SuccPhenixEvent successEvent = (SuccPhenixEvent) event;
                    BitmapDrawable drawable = successEvent.getDrawable();
                    // Only a final, non-null drawable is used, as scene 2. An intermediate or
                    // empty result shows the notification without the picture, as scene 3.
                    if (drawable != null && !successEvent.isIntermediate()) {
                        Bitmap bitmap = drawable.getBitmap();
                        showNotification(bitmap, 2);
                    } else {
                        showNotification(null, 3);
                    }
                    return false;
                }
            }));
            request.failListener(new MainThreadListener<>(new IPhenixListener() {
                @Override
                public final boolean onHappen(PhenixEvent event) {
                    FailPhenixEvent failEvent = (FailPhenixEvent) event;
                    // A failed load still shows the notification, without the picture, as scene 4.
                    showNotification(null, 4);
                    return false;
                }
            }));
            request.fetch();
        } catch (Throwable e) {
            // An exception while setting up the request shows the notification without the
            // picture, as scene 5.
            showNotification(null, 5);
            MessageLogInfo info = new MessageLogInfo("TaobaoIntentService.downloadImageIcon.4", intent);
            info.putInfo("errorMsg", e.getMessage());
            AgooPushReportUtil.reportLogByUT(info);
        }
    }

    /**
     * Each call draws a new random id, binds the click intent to it and fills the shared builder.
     * The scene number identifies the calling path in the log. A failure anywhere here is logged,
     * and nothing is posted.
     */
    protected void showNotification(Bitmap imageIconBitmap, int scene) {
        MessageLogInfo showIcon = new MessageLogInfo("AgooSystemNotification.showNotification.1", intent);
        showIcon.putInfo("showNotificationScene", scene + "");
        AgooPushReportUtil.reportLogByUT(showIcon);
        try {
            int notifyId = randomNotifyId();

            NotificationMonitor.recordMessage(intent, message);

            NotificationMonitor.bindClickIntent(builder, context, intent.getExtras(), notifyId);

            setIconBitmap(imageIconBitmap);
            builder.setContentTitle(message.getBody().getTitle());
            builder.setContentText(message.getBody().getText());

            builder.setTicker(message.getBody().getTitle());
            builder.setAutoCancel(true);

            // BigTextStyle attaches to the builder, so building through the style yields the
            // builder's notification with the full text as its expanded body.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(builder);

            bigStyle.bigText(message.getBody().getText());

            Notification bigNotification = bigStyle.build();

            // Without a positive icon resource, the built notification is discarded.
            if (!iconReady) {
                AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooSystemNotification.showNotification.2", intent));
                return;
            } else {
                AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooSystemNotification.showNotification.3", intent));
            }

            doNotify(notifyId, bigNotification);
        } catch (Throwable t) {
            MessageLogInfo info1 = new MessageLogInfo("AgooSystemNotification.showNotification.4", intent);
            info1.putErrorMsg(t.getMessage());
            AgooPushReportUtil.reportLogByUT(info1);
        }
    }

    /**
     * The small icon comes from the resource lookup, which also sets iconReady. The large icon is
     * the loaded bitmap, or else the app icon, and stays unset when neither exists.
     */
    private void setIconBitmap(Bitmap iconbitmap) {
        int resId = NotificationUtils2.getNotificationIconResId(context);
        if (resId > 0) {
            iconReady = true;
        }

        builder.setSmallIcon(resId);

        if (iconbitmap == null) {
            Bitmap mIconBitmap = NotificationUtils2.toBitmap(NotificationUtils2.getAppIcon(context));
            if (mIconBitmap != null) {
                builder.setLargeIcon(mIconBitmap);
                AppLogger.e("[push]Notification", "setIcon: iconBitmap=" + mIconBitmap);
            }
        } else {
            builder.setLargeIcon(iconbitmap);
        }
    }
}
