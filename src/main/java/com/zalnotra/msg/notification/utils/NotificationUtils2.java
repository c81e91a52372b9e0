/*
 * Helpers for push notifications. They cache the app icon and the NotificationManager in static
 * fields, turn drawables into bitmaps, and pick a Channel for a message. They also choose the
 * small-icon resource, rebuild a message from an Intent's extras, and check or recreate channels
 * that r_2.a reports as IMPORTANCE_NONE. Both channel methods fetch the manager through
 * getNotificationManager, so they share its cached instance.
 */
package com.zalnotra.msg.notification.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.r_2;

import com.alibaba.fastjson.JSON;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.notification.Channel;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description：Tools for Notification
 */
public final class NotificationUtils2 {


    /**
     * Read once into a local by getAppIcon; volatile makes a stored icon visible to other threads,
     * though concurrent first calls may each load it and the last write wins.
     */
    private static volatile Drawable appIcon;

    // Weak reference for NotificationManager instance
    private static WeakReference<NotificationManager> cachedManager;

    /**
     * The drawable must be non-null. A BitmapDrawable that holds a bitmap returns that same
     * bitmap, so callers share it. Anything else is drawn into a new ARGB_8888 bitmap at its
     * intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable drawable1 = (BitmapDrawable) drawable;
            if (drawable1.getBitmap() != null) {
                return drawable1.getBitmap();
            }
        }
        // Drawables with no intrinsic size report zero or a negative value (a ColorDrawable gives
        // -1), which createBitmap rejects, so a 1x1 bitmap is used instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // draw paints only inside the bounds, so they must be set to the canvas size or nothing
        // lands on the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * On NameNotFoundException this returns null and leaves the cache empty, so the next call
     * tries the lookup again.
     */
    public static Drawable getAppIcon(Context context) {
        Drawable iconTemp = appIcon;
        if (iconTemp != null) {
            return iconTemp;
        }
        String packageName = context.getPackageName();
        try {
            iconTemp = context.getPackageManager().getApplicationInfo(packageName, 0).loadIcon(context.getPackageManager());
            appIcon = iconTemp;
        } catch (PackageManager.NameNotFoundException ignore) {
            iconTemp = null;
        }
        return iconTemp;
    }

    /**
     * Never returns null. A null message, body or exts gives Channel.ofDefault(); otherwise the
     * channel comes from Channel.ofMsgType with the exts collapsed id.
     */
    @NonNull public static Channel getChannel(@Nullable AgooPushMessage message) {
        Channel ret = Channel.ofDefault();
        if (message == null) {
            return ret;
        }
        AgooPushMessageBody msgBody = message.getBody();
        if (msgBody == null) {
            return ret;
        }
        // Checked before exts, so a message with this sound gets CHANNEL_CUSTOM even when it has
        // no exts.
        if (TextUtils.equals(msgBody.getSound(), "laz_msg_sound_light")) {
            // Customize sounds corresponding to the channel
            return Channel.CHANNEL_CUSTOM;
        }
        AgooPushMessgeBodyExts msgExts = msgBody.getExts();
        if (msgExts == null) {
            return ret;
        }
        ret = Channel.ofMsgType(msgExts.getCollapsedId());
        return ret;
    }

    /**
     * The weak reference lets the manager be collected; once it is cleared, the next call fetches
     * it again from the system service and re-caches it.
     */
    private static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager;
        if (cachedManager != null) {
            manager = cachedManager.get();
            if (manager != null) {
                return manager;
            }
        }
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        cachedManager = new WeakReference<>(manager);
        return manager;
    }

    /**
     * The "icon_switch" config picks the source: true gives the mipmap "ic_launcher", false the
     * drawable "laz_mag_icon_white". getIdentifier returns 0 when the resource does not exist.
     */
    public static int getNotificationIconResId(Context context) {
        return PushConfigManager.getConfig("icon_switch", Boolean.TRUE).booleanValue()
                ? context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName())
                : context.getResources().getIdentifier("laz_mag_icon_white", "drawable", context.getPackageName());
    }

    /**
     * Returns false only on API 26 and above, when the channel exists and r_2.a gives
     * IMPORTANCE_NONE for it. A missing channel, a null manager, older APIs or any thrown error
     * all count as enabled.
     */
    public static boolean isChannelEnabled(Context context, @NonNull String channelId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = getNotificationManager(context);
                if (manager != null) {
                    NotificationChannel notificationChannel = manager.getNotificationChannel(channelId);
                    if (notificationChannel != null) {
                        if (r_2.a(notificationChannel) == NotificationManager.IMPORTANCE_NONE) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } catch (Throwable ignore) {
            return true;
        }
    }

    /**
     * The intent must be non-null. The "body" extra is JSON, parsed by buildMessage; the other
     * extras are copied as-is before safeFixImId runs on the result.
     */
    public static AgooPushMessage parseMessageFromIntent(Intent intent) {
        AgooPushMessage agooPushMessage = NotificationUtils2.buildMessage(intent.getStringExtra("id"), intent.getStringExtra("body"));
        agooPushMessage.setNotifyContentTargetUrl(intent.getStringExtra("notifyContentTargetUrl"));
        agooPushMessage.setCommand(intent.getStringExtra("command"));
        agooPushMessage.setMessageSource(intent.getStringExtra("message_source"));
        AgooPushMessage.safeFixImId(agooPushMessage);
        return agooPushMessage;
    }

    public static AgooPushMessage buildMessage(String messageId, String body) {
        AgooPushMessage agooPushMessage = new AgooPushMessage();
        agooPushMessage.setMessageId(messageId);
        // No catch here, so malformed JSON throws from fastjson to the caller.
        agooPushMessage.setBody(JSON.parseObject(body, AgooPushMessageBody.class));
        return agooPushMessage;
    }

    /**
     * The raw list is cast to ArrayList<Channel>; a non-Channel element throws ClassCastException
     * in the loop, which the outer catch swallows. Each channel rebuilt by
     * reCreateNotificationChannel is sent to the manager in one batch call at the end, so an error
     * mid-loop creates none of them.
     */
    public static void recreateChannels(Context context, ArrayList channels) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            if (channels.isEmpty()) {
                return;
            }
            NotificationManager manager = getNotificationManager(context);
            ArrayList<NotificationChannel> recreated = new ArrayList<>();
            for (Channel channel : (ArrayList<Channel>) channels) {
                if (channel == null) {
                    continue;
                }
                // Channels never registered come back null and are skipped, so only channels that
                // already exist are recreated.
                NotificationChannel notificationChannel = manager.getNotificationChannel(channel.getId());
                if (notificationChannel != null) {
                    if (r_2.a(notificationChannel) == NotificationManager.IMPORTANCE_NONE) {
                        recreated.add(channel.reCreateNotificationChannel(manager));
                    }
                }
            }
            // Skips the system call when no channel needed recreating.
            if (recreated.isEmpty()) {
                return;
            }
            manager.createNotificationChannels(recreated);
        } catch (Throwable ignore) {}
    }
}
