/*
 * Builds a notification whose collapsed and expanded areas are custom RemoteViews layouts in the
 * decorated custom-view style, and shows it through an animated path. prepareExtraContent picks
 * the two layouts and fills them. It then test-inflates them, and only after that attaches them to
 * the builder inherited from SystemNotification. showNotification falls back to the superclass
 * display when the animated path throws.
 */
package com.zalnotra.msg.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zaldelio.android.R;

public final class AnimNormalSlideNotification extends SystemNotification {
    public AnimNormalSlideNotification(Context context, Intent intent, AgooPushMessage agooPushMessage) {
        super(context, intent, agooPushMessage);
    }

    @Override
    protected final void prepareExtraContent() {
        RemoteViews expandedContentView;
        RemoteViews compactContentView = new RemoteViews(this.context.getPackageName(), R.layout.dn_notify_normal_style_small);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.dn_notify_normal_style_big);
        // The full-title layout is used only when the config switch is on and the title is longer
        // than the configured limit. With the default limit of 30, a 42-character title gets it
        // and a 30-character title keeps the compact layout.
        if (PushConfigManager.getConfig("notify_anim_normal_full_title_switch", Boolean.FALSE).booleanValue() && this.message.getBody().getTitle().length() > PushConfigManager.getConfig("notify_anim_normal_full_title_length", 30).intValue()) {
            expandedContentView = new RemoteViews(this.context.getPackageName(), R.layout.dn_notify_normal_style_small_with_full_title);
        } else {
            expandedContentView = compactContentView;
        }
        fillRemoteViews(expandedContentView);
        fillRemoteViews(remoteViews);
        // Inflate both views up front so a broken layout fails here and is reported.
        try {
            System.currentTimeMillis();
            expandedContentView.apply(this.context, new FrameLayout(this.context));
            remoteViews.apply(this.context, new FrameLayout(this.context));
            System.currentTimeMillis();
        } catch (Throwable e) {
            NotificationMonitor.report(this.intent.getExtras(), "agoo_remote_view_error");
            // Rethrowing leaves the builder without custom views, so a layout that cannot inflate
            // never reaches the notification.
            throw e;
        }
        NotificationCompat.Builder builder = this.builder;
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(expandedContentView);
        builder.setCustomBigContentView(remoteViews);
    }

    @Override
    protected final void showNotification(Bitmap bitmap, int i) {
        this.largeIcon = bitmap;
        try {
            showNotificationWithAnim();
        } catch (Throwable th) {
            MrvLogger.reportException("[push]Notification", "AnimSystemNotification.showNotification", th);
            super.showNotification(bitmap, i);
        }
    }
}
