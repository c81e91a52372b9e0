/*
 * Base class for system notifications about messages. The constructor prepares a
 * NotificationCompat builder, and show fills it and posts it through the given
 * NotificationManager. show runs a fixed order of steps: the shared data provider customizes the
 * builder, auto-cancel is turned on, setDefaultTitleAndContent fills the texts, and
 * addContentIntent attaches a tap action whose intent subclasses shape in configureIntent. The
 * built notification is then customized again and posted under the id from getNotificationId.
 */
package com.zalnotra.msg.ui.notification.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.taobao.windvane.jsbridge.api.f_2;
import android.taobao.windvane.util.d_2;

import androidx.core.app.NotificationCompat;

import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zaldelio.android.R;

import java.util.Random;

public abstract class AbstractNotification {

    /**
     * Static, so every instance draws PendingIntent request codes from one generator.
     */
    protected static Random random = new Random();

    protected NotificationCompat.Builder builder = null;

    protected NotificationManager notificationManager = null;

    protected String instanceId;

    public AbstractNotification(NotificationManager notificationManager, String identifier) {
        this.notificationManager = notificationManager;
        this.instanceId = identifier;
        // From API 26 the builder targets "message channel", the channel NotificationFactory
        // creates; older versions pass no channel.
        builder = android.os.Build.VERSION.SDK_INT >=26?
                new NotificationCompat.Builder(e_2.l(), "message channel") :
                new NotificationCompat.Builder(e_2.l(),(String) null);
    }

    protected void addContentIntent() {
        Context appContext = e_2.l();
        Intent intent = f_2.a("android.intent.action.VIEW");
        intent.setPackage(appContext.getApplicationInfo().packageName);
        this.configureIntent(intent);
        // setFlags runs after configureIntent, so it replaces any flags a subclass set on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code falls between 999900 and 1999899. Distinct notifications therefore
        // usually get separate PendingIntents, and FLAG_UPDATE_CURRENT does not overwrite the
        // extras of one shared intent. From API 23, FLAG_IMMUTABLE is added.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        appContext,
                        random.nextInt(1000000) + 999900,
                        intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    protected abstract void configureIntent(Intent intent);

    protected abstract int getNotificationId();

    public final void show() {
        MessageNotificationManager.getInstance().getMessageNotificationDataProvider().customizeBuilder(builder);
        builder.setAutoCancel(true);
        // The texts are set after customizeBuilder, so they replace any ticker, content or title
        // the provider set.
        this.setDefaultTitleAndContent();
        addContentIntent();
        int notifyId = getNotificationId();
        try {
            Notification notification = builder.build();
            MessageNotificationManager.getInstance().getMessageNotificationDataProvider().customizeNotification(notification);
            notificationManager.notify(notifyId, notification);
        } catch (Exception e) {
            d_2.e("MsgCenterNotification", "msgNotifyError:");
        }
    }

    /**
     * Sets the default ticker, content and title.
     */
    protected void setDefaultTitleAndContent() {
        String defaultTitle = "";
        String defaultContent = "";
        Context context = e_2.l();
        // Without a context both texts stay empty strings instead of failing.
        if (context != null) {
            defaultTitle = context.getResources().getString(R.string.global_im_notification_default_title);
            defaultContent = context.getResources().getString(R.string.global_im_notification_default_content);
        }
        builder.setTicker(defaultContent);

        builder.setContentText(defaultContent);
        builder.setContentTitle(defaultTitle);
    }

}
