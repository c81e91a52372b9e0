/*
 * Shows a push as a three-image custom notification, with a big picture when expanded, on top of
 * the collage notification. showCollageNotification stores the big picture and tries the animated
 * path, which calls prepareExtraContent before building. Any exception there, including the
 * anim-count cap, falls back to the parent's collage display.
 */
package com.zalnotra.msg.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zaldelio.android.R;

public final class MultiImageNotification extends CollageNotification {
    private Bitmap bigPicture;

    public MultiImageNotification(Context context, Intent intent, AgooPushMessage message) {
        super(context, intent, message);
    }

    @Override
    protected final void showCollageNotification(Bitmap bigPicture) {
        // Stored first because prepareExtraContent reads it during showNotificationWithAnim.
        this.bigPicture = bigPicture;
        try {
            showNotificationWithAnim();
        } catch (Exception e) {
            MrvLogger.reportException("[push]Notification", "AnimMultiImageNotification.showMultiImageNotification", e);
            super.showCollageNotification(bigPicture);
        }
    }

    @Override
    protected final void prepareExtraContent() {
        // With fewer than three bitmaps no custom views are set, and only the plain title and text
        // are posted.
        if (bitmaps.size() < 3) {
            return;
        }

        RemoteViews remoteSmall = new RemoteViews(context.getPackageName(), R.layout.dn_notify_3images_style_small);
        RemoteViews remoteViewsBig = new RemoteViews(context.getPackageName(), R.layout.dn_notify_3images_style_big);

        fillRemoteViews(remoteSmall);
        remoteSmall.setImageViewBitmap(R.id.large_icon1, (Bitmap) bitmaps.get(0));
        remoteSmall.setImageViewBitmap(R.id.large_icon2, (Bitmap) bitmaps.get(1));
        remoteSmall.setImageViewBitmap(R.id.large_icon3, (Bitmap) bitmaps.get(2));

        fillRemoteViews(remoteViewsBig);
        Bitmap icon = largeIcon;
        if (icon == null) {
            icon = NotificationUtils2.toBitmap(NotificationUtils2.getAppIcon(context));
            if (icon == null) {
                icon = null;
            }
        }
        remoteViewsBig.setImageViewBitmap(R.id.large_icon, icon);

        remoteViewsBig.setImageViewBitmap(R.id.big_picture, bigPicture);

        // A RuntimeException rethrown here reaches showCollageNotification's catch after the error
        // event is reported, and that catch runs the collage fallback.
        try {
            // inflate the remote views once so that layout errors surface here
            remoteSmall.apply(context, new FrameLayout(context));
            remoteViewsBig.apply(context, new FrameLayout(context));
        } catch (Throwable t) {
            NotificationMonitor.reportEvent(intent.getExtras(), "agoo_remote_view_error");
            throw t;
        }

        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteSmall);
        builder.setCustomBigContentView(remoteViewsBig);
    }
}
