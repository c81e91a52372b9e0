/*
 * Builds and posts a push notification for one AgooPushMessage, then runs the steps that follow a
 * show. The constructor resolves the channel and creates the shared builder with its small icon
 * and grouping, plus sound below O. A subclass's buildNotification fills in the content and posts
 * through showNotificationWithAnim or its own path, and both paths end in doNotify. doNotify trims
 * older entries, posts, plays custom sound, posts a group summary, samples a count report and
 * updates the stored notify status. When frequency control is on, it also records daily show
 * counts and restarts a per-instance timer.
 */
package com.zalnotra.msg.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.alibaba.android.bindingx.core.GroupSummarySwitch;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.facebook.R;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.report.core.ReportParam;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.config.SafeSwitch;
import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.msg.PushManager;
import com.zalnotra.msg.notification.config.NotifyAnimConfig;
import com.zalnotra.msg.notification.config.NotifyStyleProvider;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;
import com.zalnotra.msg.notification.controller.scenes.NotifySceneConfig;
import com.zalnotra.msg.notification.controller.scenes.SceneReporter;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zalnotra.msg.sound.NotificationSoundPlayer;
import com.zalnotra.msg.statusbar.NotificationBarHelper;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.ut.device.UTDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public abstract class BaseNotification {

    protected Context context;

    protected Intent intent;

    protected AgooPushMessage message;

    /**
     * Resolved from the message in the constructor. Its id is the builder's and the summary's
     * channel, its msg type is the group key, and its custom-sound flag decides whether sound is
     * set on the notification or played by the app.
     */
    protected @Nullable Channel channel;

    /**
     * Set true once the resolved small-icon resource id is positive, and never reset here. While
     * it is false, the built notification is dropped instead of posted.
     */
    protected boolean iconReady = false;

    /**
     * Preferred large image for custom layouts. When it is null, the app icon converted to a
     * bitmap is used instead.
     */
    protected Bitmap largeIcon;

    /**
     * Shared by every step: the constructor seeds it and the show paths add content and style to
     * it, so one instance builds one notification.
     */
    @NonNull
    protected final NotificationCompat.Builder builder;

    protected static Random random = new Random();
    /**
     * Held per instance, so removeUiCallbacks in doNotify only cancels this instance's pending
     * timer before reposting it.
     */
    private final Runnable timerTask = new MessageTimerTask();

    protected BaseNotification(Context context, Intent intent, AgooPushMessage message) {
        this.context = context;
        this.message = message;
        this.intent = intent;
        channel = NotificationUtils2.getChannel(message);
        // The builder carries the channel id from the start, which posting on Android O and later
        // requires.
        builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
        int resId = NotificationUtils2.getNotificationIconResId(context);
        // A non-positive id means no usable icon resource. iconReady then stays false and posting
        // is skipped later.
        if (resId > 0) {
            iconReady = true;
        }
        builder.setSmallIcon(resId);
        applyGroupSettings(builder, channel);
        NotificationBarHelper.bindMessage(builder, message);

        // below O the custom sound goes on the notification itself unless it is played manually
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && channel.isUseCustomSound() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || PushConfigManager.getConfig("sound_lower_o_enable", false))) {
            // Any failure, including a missing sound file, leaves the builder without sound. If
            // the FileProvider lookup or the grant fails, Uri.EMPTY is set instead.
            try {
                File silentSoundFile = NotificationSoundPlayer.getSoundFile(context);
                if (silentSoundFile.exists()) {
                    Uri uri;
                    try {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", silentSoundFile);
                        // System UI plays notification sounds, so it is given read access to the
                        // content URI.
                        context.grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Throwable ignored) {
                        uri = Uri.EMPTY;
                    }

                    builder.setSound(uri);
                }
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Two config switches can each put the notification in a group keyed by the channel's msg
     * type, on Android N and later only. The expand switch applies only while the expanded count
     * is below notify_expand_max_num (default 4) and a channel exists. The no-group switch ignores
     * the count. When both pass, the group is set twice with the same key.
     */
    private static void applyGroupSettings(NotificationCompat.Builder builder, Channel channel) {
        if (PushConfigManager.getConfig("notify_expand_group_switch", false)
            && NotificationBarHelper.getNotificationInfo().expandCount < PushConfigManager.getConfig("notify_expand_max_num", 4)) {
            if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setGroup(channel.getMsgType());
                NotificationBarHelper.applyGroup(builder);
            }
        }

        if (PushConfigManager.getConfig("notify_no_group_switch", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(channel.getMsgType());
            NotificationBarHelper.applyGroup(builder);
        }
    }

    /**
     * Posts under notifyId, then runs the post-show steps in order. A notifyId of 0 skips the
     * stored status update and the frequency-control tail.
     */
    protected final void doNotify(int notifyId, Notification notification) {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.doNotify.1", intent));
        // With the no-group switch on, older notifications are trimmed before posting. Both limits
        // are lowered by one to leave room for the new one. With the defaults 5 and 3, maxNum is 4
        // and minNum is 2. Once the ordered list holds 5 or more entries, every entry from index 2
        // on is cancelled, leaving two plus the new one.
        if (PushConfigManager.getConfig("notify_no_group_switch", false)) {
            ArrayList<NotificationBarHelper.NotificationInfo.LazNotification> orderedNotifications = NotificationBarHelper.getNotificationInfo().notifications.getOrderedList();
            int maxNum = PushConfigManager.getConfig("notify_no_group_max_num", 5) - 1;
            int minNum = PushConfigManager.getConfig("notify_no_group_min_num", 3) - 1;
            if (orderedNotifications.size() > maxNum) {
                for (int i = 0; i < orderedNotifications.size(); i++) {
                    NotificationBarHelper.NotificationInfo.LazNotification notificationInfo = orderedNotifications.get(i);
                    // With the unlimit switch on, msg type 1002 entries are never cancelled, but
                    // they still count toward the index. A 1002 entry at index 0 therefore uses up
                    // one kept slot.
                    if ("1002".equalsIgnoreCase(notificationInfo.msgType) && PushConfigManager.getConfig("notify_no_group_order_unlimit", false)) {
                        continue;
                    }

                    if (i >= minNum) {
                        NotificationCenter.SingletonHolder.INSTANCE.notificationManager
                                           .cancel(notificationInfo.notifyId);
                    }
                }
            }
        }

        NotificationCenter.SingletonHolder.INSTANCE.notificationManager.notify(null, notifyId, notification);

        // From O on, or below O with sound_lower_o_enable on, the constructor sets no sound, so
        // the channel's custom sound is played here.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || PushConfigManager.getConfig("sound_lower_o_enable", false))
            && channel.isUseCustomSound()) {
            NotificationSoundPlayer.playSoundAsync(context, channel.getId());
        }

        Context context = this.context;
        Channel channel = this.channel;
        // A group summary is posted under the channel's integer id, so each channel keeps a single
        // summary that is replaced on each post. It joins the group only when applyGroupSettings
        // sets one under the same switches. It is skipped if the built summary has no small icon.
        if (GroupSummarySwitch.isEnabled() && channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.Builder summaryBuilder =
                    new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
            applyGroupSettings(summaryBuilder, channel);
            summaryBuilder.setSmallIcon(NotificationUtils2.getNotificationIconResId(this.context));
            summaryBuilder.setGroupSummary(true);
            summaryBuilder.setAutoCancel(true);
            Notification summary = summaryBuilder.build();
            if (summary.getSmallIcon() != null) {
                NotificationCenter.SingletonHolder.INSTANCE.notificationManager.notify(channel.getNotifyIntId(), summary);
            }
        }

        NotificationMonitor.reportEvent(intent.getExtras(), "agoo_notify");

        Bundle args = intent.getExtras();
        try {
            String utdid = UTDevice.getUtdid(LazGlobal.application);
            // The utdid is hashed like String.hashCode but in 64-bit arithmetic, and the sign bit
            // is cleared so the modulo below is never negative. Example: "ab" gives 97*31+98 =
            // 3105, and 3105 % 100 = 5, so the count is reported. A null utdid leaves sample at 0
            // and is reported too.
            long sample = 0;
            if (utdid != null) {
                int len = utdid.length();
                char[] val = utdid.toCharArray();
                long h = 0;
                for (int i = 0; i < len; i++) {
                    h = 31 * h + val[i];
                }
                h = h & 0x7fffffffffffffffL;

                sample = h;
            }

            // AB分码，用于区分sample和负载的，0…5为一组，其他为一组
            boolean inSample = ((sample % 100) > 5);
            // Only residues 0 to 5, about six devices in a hundred, report the push count. The
            // message id comes from a message rebuilt from the intent's id and body extras.
            if (!inSample) {
                AgooPushMessage abTest = NotificationUtils2.buildMessage(args != null ? args.getString("id") : "", args != null ? args.getString("body") : "");
                ArrayList<ReportParam> dimensions = new ArrayList<>();
                dimensions.add(new ReportParam("msgId", abTest.getBody().getExts().getMessageId()));
                ReportSinks.getAppMonitorReporter().reportWithDimensions("laz_msg_push", "laz_msg_push_count", dimensions);
            }
        } catch (Throwable ignored) {
            AppLogger.e("LazMsgMonitor", "report error");
        }

        // Both a non-zero notify id and a non-empty message id are needed to link this
        // notification to the stored message.
        if (notifyId != 0) {
            if (message != null) {
                String messageId = message.getMessageId();
                if (!TextUtils.isEmpty(messageId)) {
                    AgooPushMessageDataHelper.updateNotifyStatusAsync(notifyId, messageId);
                    AgooPushMessageDataHelper.setNotifyStatusAsync(messageId, -1);
                }
            }
        }

        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.doNotify.2", intent));
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.1", intent));
        // Each early return below logs its own step tag, so the logs show which guard stopped
        // frequency control: safe switch, config flag, zero id or missing message.
        if (!SafeSwitch.getInstance().isPushFrequencyEnabled()) {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.2", intent));
            return;
        }
        if (!PushConfigManager.getConfig("msg_frequency_control_enable", false)) {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.3", intent));
            return;
        }
        if (notifyId == 0) {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.4", intent));
            return;
        }
        if (message == null) {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.5", intent));
            return;
        }
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.6", intent));

        // PushManager decides whether the message counts as shown. Scene and show statistics are
        // recorded only when it does.
        boolean shown = PushManager.getInstance().showNotification(notifyId, message);
        if (shown) {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.8", intent));
            // 上报上屏
            SceneReporter.show(intent != null ? intent.getStringExtra("status_bar_recall_scene") : "");

            // record shown stats
            recordShowStats(NotifySceneConfig.SP.LAST_SHOW_TIMESTAMP.getKey(), NotifySceneConfig.SP.TODAY_SHOW_COUNT.getKey());
            // A collapse id equal to a known msg type also updates that type's own timestamp and
            // daily count. The first match ends the search.
            String collapseKey = AgooPushMessage.safeGetCollapsedId(message);
            if (!TextUtils.isEmpty(collapseKey)) {
                for (NotifySceneConfig.MsgType msg : NotifySceneConfig.MsgType.values()) {
                    if (TextUtils.equals(collapseKey, msg.getMsgType())) {
                        recordShowStats(msg.getTimestampConfigName(), msg.getCountConfigName());
                        break;
                    }
                }
            }

            // A non-positive interval disables the timer. Otherwise this instance's pending timer
            // is removed and reposted, so repeated shows within the interval push the trigger back
            // rather than stacking.
            int dt = (int) NOTIFY_SCENE.MESSAGE_TIMER.getTriggerIntervalTime();
            if (dt <= 0) {
                return;
            }

            TaskExecutor.removeUiCallbacks(timerTask);
            TaskExecutor.postUiDelayed(dt, timerTask);
        } else {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("AgooNotification.notifyMessageShow.9", intent));
        }
    }





    /**
     * Posts under a fresh random id with title, text, ticker and auto-cancel, letting
     * prepareExtraContent add custom views before the build. It throws when the anim switch is on
     * and animCount has reached notify_anim_max_num (default 2), so callers can fall back to a
     * plain style. Exceptions from prepareExtraContent or the build propagate the same way.
     */
    protected final void showNotificationWithAnim() throws Exception {
        int notifyId = randomNotifyId();
        AppLogger.info("[push]Notification", "onNotification clickIntent=message_readed");

        if (PushConfigManager.getConfig("notify_anim_max_num_switch", false)
            && NotificationBarHelper.getNotificationInfo().animCount >= PushConfigManager.getConfig("notify_anim_max_num", 2)) {
            throw new Exception("anim: reach max, use normal style.");
        }

        NotificationMonitor.recordMessage(intent, message);

        NotificationMonitor.bindClickIntent(builder, context, intent.getExtras(), notifyId);

        builder.setContentTitle(message.getBody().getTitle());
        builder.setContentText(message.getBody().getText());

        builder.setTicker(message.getBody().getTitle());
        builder.setAutoCancel(true);

        int resId = NotificationUtils2.getNotificationIconResId(context);
        if (resId > 0) {
            iconReady = true;
        }

        builder.setSmallIcon(resId);

        NotificationBarHelper.prepareAnim(builder);

        prepareExtraContent();

        // The notification is built even when iconReady is false, but it is then dropped and
        // doNotify never runs.
        Notification notification = builder.build();

        if (!iconReady) {
            return;
        }

        doNotify(notifyId, notification);
    }

    /**
     * fill extra contents into remote-view
     */
    protected void prepareExtraContent() {

    }

    /**
     * Writes title and text into both id pairs (title/title1 and content/content1), so either
     * layout variant gets them. The configured style is applied only when it differs from the
     * default.
     */
    protected final void fillRemoteViews(RemoteViews remoteViews) {
        remoteViews.setTextViewText(R.id.title, message.getBody().getTitle());
        remoteViews.setTextViewText(com.zaldelio.android.R.id.title1, message.getBody().getTitle());
        remoteViews.setTextViewText(R.id.content, message.getBody().getText());
        remoteViews.setTextViewText(com.zaldelio.android.R.id.content1, message.getBody().getText());

        NotifyStyleProvider.NotifyStyle style = NotifyAnimConfig.getInstance().getStyle();
        if (style != null && !NotifyStyleProvider.DEFAULT_STYLE.equals(style)) {
            int titleColorRes = style.getTitleColor();
            int titleSizeRes = style.getTitleSize();

            // A resource id of 0 or less leaves that attribute alone. Sizes are read as pixel
            // dimensions and applied in px units.
            if (titleColorRes > 0) {
                remoteViews.setTextColor(R.id.title, context.getResources().getColor(titleColorRes));
                remoteViews.setTextColor(com.zaldelio.android.R.id.title1, context.getResources().getColor(titleColorRes));
            }
            if (titleSizeRes > 0) {
                remoteViews.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(titleSizeRes));
                remoteViews.setTextViewTextSize(com.zaldelio.android.R.id.title1, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(titleSizeRes));
            }

            int contentColorRes = style.getContentColor();
            int contentSizeRes = style.getContentSize();

            if (contentColorRes > 0) {
                remoteViews.setTextColor(R.id.content, context.getResources().getColor(contentColorRes));
                remoteViews.setTextColor(com.zaldelio.android.R.id.content1, context.getResources().getColor(contentColorRes));
            }
            if (contentSizeRes > 0) {
                remoteViews.setTextViewTextSize(R.id.content, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(contentSizeRes));
                remoteViews.setTextViewTextSize(com.zaldelio.android.R.id.content1, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(contentSizeRes));
            }
        }

        Bitmap icon = largeIcon;
        if (icon == null) {
            icon = NotificationUtils2.toBitmap(NotificationUtils2.getAppIcon(context));
            if (icon == null) {
                icon = null;
            }
        }
        // If neither largeIcon nor the app icon yields a bitmap, the large_icon view keeps the
        // visibility set by its layout.
        if (icon != null) {
            remoteViews.setImageViewBitmap(com.zaldelio.android.R.id.large_icon, icon);
            remoteViews.setViewVisibility(com.zaldelio.android.R.id.large_icon, View.VISIBLE);
        }
    }

    /**
     * Returns 1 to 1000000 and never 0, which matters because doNotify treats 0 as no id.
     */
    protected static int randomNotifyId() {
        return random.nextInt(1000000) + 1;
    }

    /**
     * Runs the delegate on the thread of NotificationFactory's notification handler: inline when
     * already there, otherwise posted to it. Delegate exceptions are swallowed, and false is
     * always returned.
     */
    protected static final class MainThreadListener<T extends PhenixEvent> implements IPhenixListener<T> {
        com.taobao.phenix.intf.event.a_2<T> delegate;

        @Override
        public final boolean onHappen(final T event) {
            if (NotificationFactory.getNotificationHandler().getLooper() == Looper.myLooper()) {
                try {
                    delegate.onHappen(event);
                } catch (Throwable ignored) {
                }
            } else {
                NotificationFactory.getNotificationHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            delegate.onHappen(event);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
            return false;
        }

        public MainThreadListener(com.taobao.phenix.intf.event.a_2<T> delegate) {
            this.delegate = delegate;
        }
    }

    /**
     * Keeps a per-day counter. If the stored timestamp falls today the count goes up by one,
     * otherwise it restarts at 1, and either way the timestamp becomes now. Example: shows at 9:00
     * and 15:00 on one day give 2, and a show the next day resets it to 1.
     */
    private static void recordShowStats(String timestampConfigName, String countConfigName) {
        long now = System.currentTimeMillis();
        if (DateUtils.isToday(PushConfigPrefs.getLong(0, timestampConfigName))) {
            // today
            PushConfigPrefs.putInt(countConfigName, PushConfigPrefs.getInt(0, countConfigName) + 1);
        } else {
            // other day
            PushConfigPrefs.putInt(countConfigName, 1);
        }

        PushConfigPrefs.putLong(now, timestampConfigName);
    }

    /**
     * Each subclass implements this to load its resources and post its notification.
     */
    protected abstract void buildNotification();
}
