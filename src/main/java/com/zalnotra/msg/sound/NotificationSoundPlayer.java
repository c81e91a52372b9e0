/*
 * Plays a notification sound stored in the app's files on a background thread, and sets the sound
 * of notification channels. playSoundAsync hands the work to TaskExecutor. playNotifySound plays
 * notify/sound.mp3 only when Do Not Disturb is off, the file exists and the channel passes
 * isSoundAllowed. That check reads the same "sound_null_switch" config that applyChannelSound uses
 * to choose between a file sound and an empty one. Any error is caught, and the result is silence.
 */
package com.zalnotra.msg.sound;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.widget.r_2;
import androidx.core.app.NotificationManagerCompat;

import com.huawei.hms.framework.common.a_2;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;

import java.io.File;
import java.util.Objects;

/**
 * 通道提示音解析器
 */
public final class NotificationSoundPlayer {
    /**
     * Zen mode value meaning off; any other value of the global "zen_mode" setting suppresses
     * playback.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 播放客户端存储的通知声音
     *
     * @param context
     * @param channelId 通道ID
     */
    public static void playSoundAsync(final Context context, final String channelId) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                playNotifySound( context, channelId);
            }
        });
    }

    static void playNotifySound(final Context context, final String channelId) {
        // Starts true, so a device without the zen_mode setting, where getInt throws, still plays.
        boolean isNoneZenMode = true;
        try {
            isNoneZenMode = Settings.Global.getInt(context.getContentResolver(), "zen_mode") == DEFAULT_VALUE;
        } catch (Throwable throwable) {
        }
        if (isNoneZenMode) {
            try {
                // Both checks must pass. getSoundFile creates the notify folder if it is missing,
                // but never the sound file itself.
                if (isSoundAllowed(context, channelId) && getSoundFile(context).exists()) {
                    final Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.fromFile(getSoundFile(context)));
                    // RingtoneManager.getRingtone can return null for a URI it cannot handle, and
                    // playback is then skipped.
                    if (ringtone != null) {
                        ringtone.play();
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    public static void applyChannelSound(final NotificationChannel notificationChannel) {
        // Notification channels exist only from Android O, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.setSound(Uri.fromFile(new File("lazada.mp3")), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            //默认关闭
            boolean soundNullSwitch = PushConfigManager.getConfig("sound_null_switch", Boolean.FALSE).booleanValue();
            if(soundNullSwitch) {
                notificationChannel.setSound(Uri.EMPTY, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
        }
    }

    /**
     * 检查通道的播放声音是否有效值
     *
     * @param context
     * @param channelId 获取通道名称
     * @return 是否有效
     */
    private static boolean isSoundAllowed(Context context, String channelId) {
        try {
            NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
            boolean enable =notificationCompat.areNotificationsEnabled();
            notificationCompat.getImportance();
            // Below O there are no channels, so the app-level notification setting alone decides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return enable;
            if (!enable) {
                //通知权限未开启
                return false;
            } else {
                NotificationChannel channel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channelId);
                if (channel == null) {
                    //不存在通道ID
                    return false;
                } else {
                    NotificationChannelUtils.readImportance(channel);
                    Objects.toString(a_2.a(channel));
                    boolean soundNullSwitch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PushConfigManager.getConfig("sound_null_switch", Boolean.FALSE).booleanValue();
                    boolean soundNullHasSet;
                    // The expected sound follows the flag that applyChannelSound reads. With the
                    // flag on, a null or Uri.EMPTY value from a_2.a(channel) passes. With it off,
                    // the value must be non-null and its string must contain the file name
                    // applyChannelSound sets.
                    if(soundNullSwitch){
                        soundNullHasSet = (a_2.a(channel) == null) || Uri.EMPTY.equals(a_2.a(channel));
                    }else{
                        soundNullHasSet = a_2.a(channel) != null  && a_2.a(channel).toString().contains("lazada.mp3");
                    }
                    int importanceValue = r_2.a(channel);
                    // The value from r_2.a(channel) must reach IMPORTANCE_DEFAULT (3); a value of
                    // 2 fails even when the sound matches.
                    return soundNullHasSet && importanceValue >= NotificationManager.IMPORTANCE_DEFAULT;
                }
            }
        } catch (Throwable e) {
        }
        // Reached only when something above throws, and every such failure counts as not allowed.
        return false;
    }

    /**
     * Returns filesDir/notify/sound.mp3 and creates the notify folder when it is missing; the
     * returned file may not exist, so callers check exists() before playing.
     */
    public static File getSoundFile(Context context) {
        File filesDir = context.getFilesDir();
        File notifyDir = new File(filesDir, "notify");
        if (!notifyDir.exists()) {
            notifyDir.mkdirs();
        }
        return new File(notifyDir, "sound.mp3");
    }
}
