/*
 * Turns server-sent JSON about timed promotions into RemoteViews layouts, posts them as custom
 * notifications, and re-posts them once per second so their remaining-time text counts down.
 * parseNotificationData checks the payload, fills one or two layouts, may download pictures, and
 * hands a NotificationParam to the caller's ParseListener. The caller then passes that param to
 * sendNotification, which posts the notification and records its views, time range and tick count
 * in maps keyed by notification id. beginTimer starts a background Timer whose task runs
 * updateNotification over those maps, rebuilding each notification every 100 ticks and removing it
 * once its time runs out, while a persisted store of removed task ids keeps them from being parsed
 * again.
 */
package com.zalnotra.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.notification.NotificationParam;
import com.zalnotra.android.launcher.notification.ParseListener;
import com.zalnotra.utils.IslandTracker;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one process-wide instance whose maps are all keyed by notification id. They are read on
 * the Timer thread by updateNotification and written by whichever thread calls sendNotification,
 * reInitNotification, removeValueByNotificationId or clearMapValue.
 */
public final class NotificationHelper {
    /**
     * Created lazily by getNotificationManager. Use that getter rather than this field, which
     * stays null until the first call.
     */
    private NotificationManagerCompat notificationManager;
    /**
     * Ids waiting for cancelAllNotification to cancel them. removeValueByNotificationId and
     * clearMapValue add to it, and only cancelAllNotification empties it.
     */
    private final ArrayList<Integer> pendingCancelIds = new ArrayList<>();
    /**
     * Ids that updateNotification ticks each second, in posting order. sendNotification adds an id
     * only if it is absent, so sending the same id again does not tick it twice.
     */
    private final ArrayList<Integer> activeIds = new ArrayList<>();
    /**
     * updateNotification writes the countdown text into these views, and reInitNotification
     * replaces them when it rebuilds.
     */
    private final ArrayMap<Integer, RemoteViews> smallViews = new ArrayMap<>();
    private final ArrayMap<Integer, RemoteViews> bigViews = new ArrayMap<>();
    private final ArrayMap<Integer, Notification> notifications = new ArrayMap<>();
    /**
     * Each value holds a single entry mapping the begin timestamp to the end timestamp, both in
     * milliseconds. updateNotification reads that entry with keyAt(0).
     */
    private final ArrayMap<Integer, ArrayMap<Long, Long>> timeRanges = new ArrayMap<>();
    /**
     * Holds the payload type for each id. A value of "0" makes updateNotification write to the
     * coupon countdown view; any other value writes to the activity countdown view.
     */
    private final ArrayMap<Integer, String> couponTypes = new ArrayMap<>();
    /**
     * Counts the ticks done since sendNotification last posted the id, which resets it to 0. Each
     * tick adds one second to the begin timestamp.
     */
    private final ArrayMap<Integer, Integer> countDownCounts = new ArrayMap<>();
    /**
     * Kept so that reInitNotification can rebuild the notification and removeValueByNotificationId
     * can read its task id and scene.
     */
    private final ArrayMap<Integer, NotificationParam> params = new ArrayMap<>();
    /**
     * Non-null only while scheduled. stopTimer cancels it and sets it back to null so that
     * beginTimer can create a fresh one.
     */
    private Timer timer = null;
    private static NotificationHelper instance;
    /**
     * Static flag, set by stopTimer and cleared by beginTimer. updateNotification checks it before
     * each item, so a stop ends the current pass after the item in progress.
     */
    private static boolean timerStopped;
    
    private NotificationHelper() {
    }
    
    /**
     * Creates the single instance under the class lock, so concurrent first calls still get the
     * same object.
     */
    public static NotificationHelper getInstance() {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper();
            }
        }
        
        return instance;
    }
    
    /**
     * Builds the manager from the application context on first use, under the same class lock as
     * getInstance.
     */
    public final NotificationManagerCompat getNotificationManager() {
        synchronized (NotificationHelper.class) {
            if (notificationManager == null) {
                notificationManager = NotificationManagerCompat.from(LazGlobal.application);
            }
        }
        
        return notificationManager;
    }
    
    /**
     * Marks a task id as removed, under a key built from the id itself. The stored value equals
     * the id, and that is what getSavedTaskId results are compared against.
     */
    private static void saveTaskId(String taskId) {
        ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("SP_LiveActivity"))
                .putString("key_live_activity_task_id_" + taskId, taskId);
    }
    
    /**
     * Returns the id stored by saveTaskId, or the empty string when it was never saved. So
     * equality with the given id means the task was removed.
     */
    private static String getSavedTaskId(String taskId) {
        return ServiceLocator.getService(StorageService.class)
                .openStorage(new StorageOption("SP_LiveActivity"))
                .getString("key_live_activity_task_id_" + taskId, "");
    }
    
    public final boolean hasNoActiveNotification() {
        return activeIds.isEmpty();
    }
    
    /**
     * Type "3" and type "countdown" both select the two-layout promotion path in
     * parseNotificationData and its "subTitle"/"endTs" key spelling.
     */
    private static boolean isCountdownType(String type) {
        return TextUtils.equals(type, "3") || TextUtils.equals(type, "countdown");
    }
    
    /**
     * Schedules updateNotification on the Timer's own background thread, first after 1000 ms and
     * then every 1000 ms. If a timer already exists, this only clears the stop flag. Posting is
     * done by sendNotification; this method only drives the ticking.
     */
    public final void beginTimer() {
        try {
            timerStopped = false;
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        // The outer instance is passed explicitly because updateNotification is
                        // static.
                        updateNotification(NotificationHelper.this);
                    }
                }, 1000L, 1000L);
            }
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.beginTimer", e);
        }
        
    }
    
    /**
     * Cancelling a java.util.Timer drops its scheduled task. A run already in progress finishes,
     * but the timerStopped flag cuts its loop short.
     */
    public final void stopTimer() {
        timerStopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Runs once per second on the Timer thread. For each active id it advances a counted clock,
     * writes the remaining time into the countdown view of both layouts and re-posts the
     * notification so the new text shows. Ids whose clock has passed the end are collected and
     * torn down after the loop, so the list is not changed while it is being iterated.
     */
    static void updateNotification(NotificationHelper helper) {
        try {
            ArrayList<Integer> expiredIds = new ArrayList<>();
            Iterator iterator = helper.activeIds.iterator();
            
            while (iterator.hasNext() && !timerStopped) {
                int notificationId = (Integer) iterator.next();
                MrvLogger.logDebug("NotificationManagerUtils", "itemNotificationId -> " + notificationId);
                RemoteViews smallView = helper.smallViews.get(notificationId);
                RemoteViews bigView = helper.bigViews.get(notificationId);
                Notification notification = helper.notifications.get(notificationId);
                // Ids whose small view or notification is missing are skipped, and their count
                // does not advance.
                if (smallView != null && notification != null) {
                    ArrayMap<Long, Long> itemTimeRange = helper.timeRanges.get(notificationId);
                    long start = itemTimeRange.keyAt(0);
                    long end = itemTimeRange.get(start);
                    Integer count = helper.countDownCounts.get(notificationId);
                    if (count == null) {
                        count = 0;
                    }
                    
                    MrvLogger.logDebug("NotificationManagerUtils", "beginTime -> " + start);
                    MrvLogger.logDebug("NotificationManagerUtils", "endTime -> " + end);
                    // The clock comes from the tick count, not the wall clock. Example: with begin
                    // 1,000,000 and end 1,010,000, count 3 gives 1,003,000 and the text "00 : 00 :
                    // 07". Count 10 equals the end, and count 11 exceeds it, so the id expires.
                    long timer = start + (long) count * 1000L;
                    MrvLogger.logDebug("NotificationManagerUtils", "afterTime -> " + timer);
                    MrvLogger.logInfo("NotificationManagerUtils", "countDownNum:  " + count);
                    // count % 100 is 99 at counts 99, 199, 299 and so on.
                    int absoluteCountDownNum = count % 100;
                    MrvLogger.logInfo("NotificationManagerUtils", "absoluteCountDownNum:  " + absoluteCountDownNum);
                    // every 100 ticks the notification is rebuilt from its stored parameters
                    if (absoluteCountDownNum == 99) {
                        MrvLogger.logInfo("NotificationManagerUtils", "absoluteCountDownNum==49  重新创建一个新的notification" + absoluteCountDownNum);
                        NotificationParam oldParam = helper.params.get(notificationId);
                        // On success the views are read again, because reInitNotification has
                        // replaced the map entries. On a null result the old notification and
                        // views stay in use.
                        Notification newNotification = helper.reInitNotification(oldParam);
                        if (newNotification != null) {
                            notification = newNotification;
                            smallView = helper.smallViews.get(notificationId);
                            bigView = helper.bigViews.get(notificationId);
                        }
                    }
                    
                    // An expired id is still re-posted and its count still advances in this pass.
                    // It is removed only after the loop.
                    if (timer > end) {
                        expiredIds.add(notificationId);
                    } else {
                        String durationStr;
                        // At exactly the end a fixed zero text is written. formatDuration(end,
                        // end) would produce the same "00 : 00 : 00".
                        if (timer == end) {
                            if (TextUtils.equals((CharSequence) helper.couponTypes.get(notificationId), "0")) {
                                durationStr = "00 : 00 : 00";
                                smallView.setTextViewText(R.id.textCouponCountDown, durationStr);
                                bigView.setTextViewText(R.id.textCouponCountDown, durationStr);
                            } else {
                                durationStr = "00 : 00 : 00";
                                smallView.setTextViewText(R.id.textActivityCountDown, durationStr);
                                bigView.setTextViewText(R.id.textActivityCountDown, durationStr);
                            }
                        } else {
                            // The target view follows the stored type: "0" writes the coupon
                            // countdown view, and every other type writes the activity countdown
                            // view.
                            if (TextUtils.equals((CharSequence) helper.couponTypes.get(notificationId), "0")) {
                                durationStr = formatDuration(timer, end);
                                smallView.setTextViewText(R.id.textCouponCountDown, durationStr);
                                bigView.setTextViewText(R.id.textCouponCountDown, durationStr);
                            } else {
                                durationStr = formatDuration(timer, end);
                                smallView.setTextViewText(R.id.textActivityCountDown, durationStr);
                                bigView.setTextViewText(R.id.textActivityCountDown, durationStr);
                            }
                        }
                    }
                    
                    // Re-posting under the same id updates the shown notification in place. Both
                    // builders set onlyAlertOnce, so these per-second updates do not sound or
                    // vibrate again.
                    helper.getNotificationManager().notify((String) null, notificationId, notification);
                    // Stored after the notify call. If notify throws, the count stays unchanged,
                    // and the outer catch skips the remaining items and the expiry handling.
                    helper.countDownCounts.put(notificationId, count + 1);
                }
            }
            
            // For each expired id, a cancel is broadcast and its state is dropped with isFinished
            // true, so its task id is not persisted. The timer restarts only if active ids remain;
            // when none remain, all pending ids are cancelled and the timer stays stopped.
            if (!expiredIds.isEmpty()) {
                helper.stopTimer();
                
                for (Integer expiredIdValue : expiredIds) {
                    int expiredId = expiredIdValue;
                    // Uses the same action and extra key as the delete intent built by
                    // sendNotification.
                    Intent cancelIntent = new Intent("CANCEL_NOTIFICATION_ACTION");
                    cancelIntent.putExtra("CANCEL_NOTIFICATION_ID", expiredId);
                    LazGlobal.application.sendBroadcast(cancelIntent);
                    // Stopped on every iteration, so a timer started by the previous iteration's
                    // beginTimer is cancelled before the next id is handled. The final state
                    // depends only on whether ids remain after the last one.
                    helper.stopTimer();
                    helper.removeValueByNotificationId(expiredId, true);
                    if (helper.hasNoActiveNotification()) {
                        helper.cancelAllNotification();
                        continue;
                    }
                    helper.beginTimer();
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.updateNotification", e);
        }
        
    }
    
    /**
     * Drops every piece of state held for the id and cancels its notification. With isFinished
     * false, a scene-0 param's task id is persisted through saveTaskId, after which
     * parseNotificationData refuses that task in scene 0 with code -7. The timer path passes true,
     * so expiry alone never blocks a task.
     */
    public final void removeValueByNotificationId(int notificationId, boolean isFinished) {
        try {
            // The id is also queued, so a later cancelAllNotification cancels it again.
            this.pendingCancelIds.add(notificationId);
            this.timeRanges.remove(notificationId);
            this.notifications.remove(notificationId);
            this.smallViews.remove(notificationId);
            this.bigViews.remove(notificationId);
            // Boxed so that ArrayList.remove removes by value; remove(int) would treat the id as
            // an index.
            this.activeIds.remove(Integer.valueOf(notificationId));
            this.couponTypes.remove(notificationId);
            this.countDownCounts.remove(notificationId);
            if (!isFinished) {
                // The param is read here, before its entry is removed further down, which is why
                // this check comes first.
                NotificationParam param = this.params.get(notificationId);
                if (param != null) {
                    String taskId = param.getTaskId();
                    boolean isCoupon = param.getNotificationScene() == 0;
                    if (isCoupon && !TextUtils.isEmpty(taskId)) {
                        saveTaskId(taskId);
                    }
                }
            }
            
            this.params.remove(notificationId);
            NotificationManagerCompat manager = this.getNotificationManager();
            manager.cancel(null, notificationId);
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.removeValueByNotificationId", e);
        }
        
    }
    
    /**
     * Moves all active ids to the pending-cancel list and empties every map. It neither cancels
     * shown notifications nor stops the timer: cancelAllNotification is what takes the
     * notifications down, and later ticks simply find nothing to update.
     */
    public final void clearMapValue() {
        try {
            this.pendingCancelIds.addAll(this.activeIds);
            this.activeIds.clear();
            this.smallViews.clear();
            this.bigViews.clear();
            this.notifications.clear();
            this.timeRanges.clear();
            this.couponTypes.clear();
            this.countDownCounts.clear();
            this.params.clear();
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.clearMapValue", e);
        }
        
    }
    
    /**
     * Cancels each queued id, then empties the queue. If an exception occurs partway, the queue is
     * not cleared, so a later call retries every id.
     */
    public final void cancelAllNotification() {
        try {
            Iterator iterator = this.pendingCancelIds.iterator();
            
            while (iterator.hasNext()) {
                int notificationId = (Integer) iterator.next();
                NotificationManagerCompat manager = this.getNotificationManager();
                manager.cancel(null, notificationId);
            }
            
            this.pendingCancelIds.clear();
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.cancelAllNotification", e);
        }
        
    }
    
    /**
     * Checks a component payload and reports through the listener. onFail gets -1 for an
     * unsupported type, -2 for a missing task id, -7 for a task removed in scene 0, -3 for missing
     * content, -4 for missing info, -5 when the server time is after the end time, and -6 for any
     * exception. Otherwise onSuccess receives a NotificationParam; on the picture paths that call
     * comes later, from a download callback.
     */
    public final void parseNotificationData(int scene, String event, JSONObject componentObj, Intent intent, ParseListener listener) {
        String type;
        String taskId;
        int notificationId;
        JSONObject contentJSONObject;
        JSONObject infoJSONObject;
        try {
            type = componentObj.getString("type");
            MrvLogger.logDebug("NotificationManagerUtils", "the type id is " + type);
            // Accepted types are "0", "1", "3" and "countdown". Any other value, including null,
            // fails with -1.
            if (!TextUtils.equals(type, "0") && !TextUtils.equals(type, "1") && !isCountdownType(type)) {
                listener.onFail(-1, "no support by type");
                return;
            }
            
            taskId = componentObj.getString("taskId");
            MrvLogger.logDebug("NotificationManagerUtils", "the task id is " + taskId);
            if (TextUtils.isEmpty(taskId)) {
                listener.onFail(-2, "taskId is null");
                return;
            }
            
            String savedId = getSavedTaskId(taskId);
            // The removed-task check applies only to scene 0; other scenes ignore the persisted
            // ids.
            if (scene == 0 && TextUtils.equals(savedId, taskId)) {
                listener.onFail(-7, "taskId is removed");
                return;
            }
            
            // The same task id always gives the same notification id, so a repeated payload
            // replaces the earlier notification. The addition is int arithmetic and wraps: a hash
            // of Integer.MAX_VALUE gives Integer.MIN_VALUE + 99.
            int id = taskId.hashCode();
            notificationId = id + 100;
            MrvLogger.logDebug("NotificationManagerUtils", "the notificationId is " + notificationId);
            contentJSONObject = componentObj.getJSONObject("content");
            if (contentJSONObject == null || contentJSONObject.isEmpty()) {
                MrvLogger.logDebug("NotificationManagerUtils", "contentJSONObject is null");
                listener.onFail(-3, "contentJSONObject is null");
                return;
            }
            
            // Assigned in the second block, once the type decides which key holds it.
            infoJSONObject = null;
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.parseNotificationData", e);
            IslandTracker.trackParseResult(false);
            listener.onFail(-6, e.getMessage());
            return;
        }
        
        JSONObject notificationObj;
        long end1;
        long begin1;
        RemoteViews finalSmallView;
        RemoteViews layout1;
        try {
            // Type "0" reads its info from "price", type "1" from "activityInfo", and the
            // countdown types from "promotion".
            if (!TextUtils.equals(type, "0") && !TextUtils.equals(type, "1")) {
                if (isCountdownType(type)) {
                    infoJSONObject = contentJSONObject.getJSONObject("promotion");
                }
            } else {
                notificationObj = contentJSONObject.getJSONObject(TextUtils.equals(type, "0") ? "price" : "activityInfo");
                infoJSONObject = notificationObj;
            }
            
            if (infoJSONObject == null || infoJSONObject.isEmpty()) {
                listener.onFail(-4, "infoJSONObject is null");
                return;
            }
            
            String title;
            String subtitle;
            String endTs;
            // Countdown payloads spell the keys "subTitle" and "endTs", while types "0" and "1"
            // use "subtitle" and "endts". A missing or non-numeric end value makes parseLong
            // throw, which fails with -6.
            if (isCountdownType(type)) {
                title = contentJSONObject.getString("title");
                subtitle = contentJSONObject.getString("subTitle");
                endTs = contentJSONObject.getString("endTs");
            } else {
                title = contentJSONObject.getString("title");
                subtitle = contentJSONObject.getString("subtitle");
                endTs = contentJSONObject.getString("endts");
            }
            
            String serverTs = contentJSONObject.getString("serverTS");
            MrvLogger.logDebug("NotificationManagerUtils", "begin -> " + serverTs);
            MrvLogger.logDebug("NotificationManagerUtils", "end -> " + endTs);
            end1 = Long.parseLong(endTs);
            // Without a server timestamp the countdown starts from the device clock. With one, the
            // server time is used instead and must not be after the end.
            begin1 = System.currentTimeMillis();
            RemoteViews remoteViews;
            if (!TextUtils.isEmpty(serverTs)) {
                begin1 = Long.parseLong(serverTs);
                if (begin1 > end1) {
                    listener.onFail(-5, "serverTSTimeStamp is out");
                    return;
                }
            }
            
            boolean useChronometer;
            // Coupon path: one layout serves as both the small and the big view.
            if (TextUtils.equals(type, "0")) {
                remoteViews = new RemoteViews(LazGlobal.application.getPackageName(), R.layout.zaldelio_coupon_push_notification_v1_layout);
                String discountType = contentJSONObject.getString("discountType");
                String discountTrend = infoJSONObject.getString("discountTrend");
                String discountText;
                // With discountType "1" the label joins discountText, discountPercent and
                // discountTrend. Otherwise it joins priceFloor, priceDecimal, currency, a space
                // and discountTrend. Any null part makes concat throw, which fails with -6.
                if (TextUtils.equals(discountType, "1")) {
                    discountText = infoJSONObject.getString("discountPercent");
                    remoteViews.setTextViewText(R.id.textCouponDiscount, infoJSONObject.getString("discountText").concat(discountText).concat(discountTrend));
                } else {
                    discountText = infoJSONObject.getString("priceFloor");
                    String priceDecimal = infoJSONObject.getString("priceDecimal");
                    String priceCurrency = infoJSONObject.getString("currency");
                    remoteViews.setTextViewText(R.id.textCouponDiscount,  discountText.concat(priceDecimal).concat(priceCurrency).concat(" ").concat(discountTrend));
                }
                
                remoteViews.setTextViewText(R.id.textCouponLabel, title);
                remoteViews.setTextViewText(R.id.textCountDownLabel, subtitle);
                // A live chronometer is used only for scene 1 with event "start" and time
                // remaining. Every other case gets static text from formatCountDownText.
                useChronometer = 1 == scene && TextUtils.equals("start", event);
                useChronometer = useChronometer && end1 - begin1 > 0L;
                long countDownTime = end1 - begin1;
                if (useChronometer) {
                    // The chronometer base is set that many milliseconds past elapsedRealtime, and
                    // the view counts down toward it. Example: 90,000 ms left puts the base 90 s
                    // ahead, so the view starts at about ninety seconds and runs to zero.
                    remoteViews.setChronometer(R.id.textCouponCountDown, SystemClock.elapsedRealtime() + countDownTime, (String)null, true);
                    // Chronometer count-down mode exists only from API 24, so the helper is called
                    // only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CouponCountdownUtils.startCountdown(remoteViews);
                    }
                } else {
                    remoteViews.setTextViewText(R.id.textCouponCountDown, formatCountDownText(begin1, scene, end1));
                }
                
                finalSmallView = remoteViews;
                layout1 = remoteViews;
            } else if (isCountdownType(type)) {
                String promotionDesMain = infoJSONObject.getString("promotionDesMain");
                String promotionValue = infoJSONObject.getString("promotionValue");
                String promotionTitle = infoJSONObject.getString("promotionTitle");
                String countdownTitle = contentJSONObject.getString("countdownTitle");
                String bigUrl = infoJSONObject.getString("bigPicUrl");
                String smallUrl  = infoJSONObject.getString("smallPicUrl");
                remoteViews = new RemoteViews(LazGlobal.application.getPackageName(), R.layout.zaldelio_activity_push_notification_v2_layout);
                RemoteViews layout2 = new RemoteViews(LazGlobal.application.getPackageName(), R.layout.zaldelio_activity_push_notification_v2_big_layout);
                remoteViews.setTextViewText(R.id.textActivityTitle,  promotionValue.concat(" ").concat(promotionDesMain));
                remoteViews.setTextViewText(R.id.textActivityLabel, promotionTitle);
                remoteViews.setTextViewText(R.id.textActivityDownLabel, countdownTitle);
                layout2.setTextViewText(R.id.textActivityTitle, promotionValue.concat(" ").concat(promotionDesMain));
                layout2.setTextViewText(R.id.textActivityLabel, promotionTitle);
                layout2.setTextViewText(R.id.textActivityDownLabel, countdownTitle);
                useChronometer = 1 == scene && TextUtils.equals("start", event);
                useChronometer = useChronometer && end1 - begin1 > 0L;
                long countDownTime = end1 - begin1;
                if (useChronometer) {
                    layout2.setChronometer(R.id.textActivityCountDown, SystemClock.elapsedRealtime() + countDownTime, (String)null, true);
                    remoteViews.setChronometer(R.id.textActivityCountDown, SystemClock.elapsedRealtime() + countDownTime, (String)null, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ActivityCountdownUtils.startCountdown(layout2);
                        ActivityCountdownUtils.startCountdown(remoteViews);
                    }
                } else {
                    remoteViews.setTextViewText(R.id.textActivityCountDown, formatCountDownText(begin1, scene, end1));
                    layout2.setTextViewText(R.id.textActivityCountDown, formatCountDownText(begin1, scene, end1));
                }
                
                // With a big picture URL the method returns here without calling the listener. The
                // layouts and all inputs go to the download callback instead, and the
                // small-picture check below is skipped.
                if (!TextUtils.isEmpty(bigUrl)) {
                    MrvLogger.logDebug("NotificationManagerUtils", "bigPicUrl:" + bigUrl);
                    (new BitmapLoadTask(new BigPictureCallback(this, layout2, smallUrl, remoteViews, scene, event, componentObj, taskId, notificationId, begin1, end1, type, intent, listener))).execute(new String[]{bigUrl});
                    return;
                }
                
                finalSmallView = remoteViews;
                layout1 = layout2;
                // With only a small picture URL, success is reported from the download callback
                // after the image is set. If the download fails, onPostExecute skips the callback,
                // so neither onSuccess nor onFail is called.
                if (!TextUtils.isEmpty(smallUrl)) {
                    MrvLogger.logDebug("NotificationManagerUtils", "smallPicUrl---2:" + smallUrl);
                    // begin1 is assigned twice, so the anonymous class cannot capture it; this
                    // copy can be captured.
                    long serverTime = begin1;
                    BitmapCallback callback = new BitmapCallback() {
                        @Override
                        public final void onBitmapLoaded(Bitmap result){
                            finalSmallView.setImageViewBitmap(R.id.iv_small_picture, result);
                            NotificationParam param = NotificationHelper.createNotificationParam(scene, event, componentObj, taskId, notificationId,
                                    finalSmallView, layout1, serverTime, end1, type);
                            listener.onSuccess(param);
                        }
                    };
                    (new BitmapLoadTask(callback)).execute(new String[]{smallUrl});
                    return;
                }
            } else {
                // Type "1" path: one layout serves as both views, with the payload title as the
                // label and the info title as the headline.
                remoteViews = new RemoteViews(LazGlobal.application.getPackageName(), R.layout.zaldelio_activity_push_notification_v1_layout);
                String activityTitle = infoJSONObject.getString("title");
                remoteViews.setTextViewText(R.id.textActivityLabel, title);
                remoteViews.setTextViewText(R.id.textActivityDownLabel, subtitle);
                remoteViews.setTextViewText(R.id.textActivityTitle, activityTitle);
                useChronometer = 1 == scene && TextUtils.equals("start", event);
                useChronometer = useChronometer && end1 - begin1 > 0L;
                long countDownTime = end1 - begin1;
                if (useChronometer) {
                    remoteViews.setChronometer(R.id.textActivityCountDown, SystemClock.elapsedRealtime() + countDownTime, (String)null, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ActivityCountdownUtils.startCountdown(remoteViews);
                    }
                } else {
                    remoteViews.setTextViewText(R.id.textActivityCountDown, formatCountDownText(begin1, scene, end1));
                }
                
                finalSmallView = remoteViews;
                layout1 = remoteViews;
            }
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.parseNotificationData", e);
            IslandTracker.trackParseResult(false);
            listener.onFail(-6, e.getMessage());
            return;
        }
        
        try {
            // Reached by types "0" and "1", and by countdown payloads that have no picture URLs.
            NotificationParam param = createNotificationParam(scene, event, componentObj, taskId, notificationId, finalSmallView, layout1, begin1, end1, type);
            listener.onSuccess(param);
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.parseNotificationData", e);
            IslandTracker.trackParseResult(false);
            listener.onFail(-6, e.getMessage());
        }
    }
    
    // entry point for callbacks declared outside this class
    static NotificationParam newNotificationParam(
        NotificationHelper helper,
        int scene,
        String event,
        JSONObject componentObj,
        String taskId,
        int notificationId,
        RemoteViews smallView,
        RemoteViews bigView,
        long serverTSTimeStamp,
        long endTSTimeStamp,
        String type) {
        // Ignores the helper argument and delegates with the same values.
        return createNotificationParam(scene, event, componentObj, taskId, notificationId, smallView, bigView,
                serverTSTimeStamp, endTSTimeStamp, type);
    }
    
    /**
     * Takes the jump link from "jumpUrl", falling back to "jumpURL" and then to the empty string.
     * It records a successful parse and builds the param with its scene and event set.
     */
    static NotificationParam createNotificationParam(
        int scene,
        String event,
        JSONObject componentObj,
        String taskId,
        int notificationId,
        RemoteViews smallView,
        RemoteViews bigView,
        long serverTSTimeStamp,
        long endTSTimeStamp,
        String type) {
        String jumpUrl = componentObj.getString("jumpUrl");
        String resolvedUrl = jumpUrl == null ? "" : componentObj.getString("jumpUrl");
        if (TextUtils.isEmpty(resolvedUrl)) {
            resolvedUrl = componentObj.getString("jumpURL") == null ? "" : componentObj.getString("jumpURL");
        }
        
        IslandTracker.trackParseResult(true);
        NotificationParam param = new NotificationParam(taskId, notificationId, resolvedUrl, smallView, bigView, serverTSTimeStamp, endTSTimeStamp, type);
        param.setNotificationScene(scene);
        param.setLiveActivityEvent(event);
        return param;
    }
    
    /**
     * Scene 1 shows the end time as a date in the device's default time zone. Any other scene
     * shows the gap between begin and end as hours, minutes and seconds. An exception while
     * formatting leaves the empty string.
     */
    private static String formatCountDownText(long begin, int scene, long end) {
        CharSequence formatStr = "";
        if (scene == 1) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(end);
                formatStr = dateFormat.format(date);
            } catch (Exception ex) {
                MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.getFormatCharSequence", ex);
            }
        } else {
            formatStr = formatDuration(begin, end);
        }
        
        return (String) formatStr;
    }
    
    /**
     * Argument order does not matter because the absolute difference is used, and hours are not
     * capped at 24. Example: 3,725,000 ms gives 1 h, the remaining 125,000 gives 2 min and 5,000
     * gives 5 s, so "01 : 02 : 05". 100 hours gives "100 : 00 : 00".
     */
    private static String formatDuration(long a, long b) {
        long rest = Math.abs(b - a);
        long hour = rest / 3600000L;
        rest %= 3600000L;
        long minute = rest / 60000L;
        rest %= 60000L;
        long second = rest / 1000L;
        String sHour;
        String sMinute;
        String sSecond;
        if (hour < 10L) {
            sHour = "0".concat("" + hour);
        } else {
            sHour = "" + hour;
        }
        
        if (minute < 10L) {
            sMinute = "0".concat("" + minute);
        } else {
            sMinute = "" + minute;
        }
        
        if (second < 10L) {
            sSecond = "0".concat("" + second);
        } else {
            sSecond = "" + second;
        }
        
        return sHour+ " : " + sMinute + " : " + sSecond;
    }
    
    /**
     * Posts the param's layouts under its notification id, then records the views, notification,
     * begin/end range, type and param. The tick count is reset to 0, so reposting an id restarts
     * its countdown from the param's begin time. It does not start the timer; beginTimer drives
     * the ticking.
     */
    public final void sendNotification(NotificationParam param, Intent bundle) {
        NotificationCompat.Builder builder;
        Notification notification;
        MrvLogger.logInfo("NotificationManagerUtils", "sendNotification:" + param);
        try {
            int itemNotificationId = param.getNotificationId();
            String jumpUrlStr = param.getJumpUrl();
            RemoteViews smallView = param.getRemoteViews();
            RemoteViews bigView = param.getBigRemoteViews();
            long beginTimeInt = param.getServerTSTimeStamp();
            long endTimeInt = param.getEndTSTimeStamp();
            String autoId = param.getType();
            // The content intent is limited to this app's package. The delete intent broadcasts
            // the cancel action with the id, the same pair updateNotification sends on expiry.
            Intent intentMain = new Intent();
            intentMain.setPackage(LazGlobal.application.getPackageName());
            Intent intentReceiver = new Intent("CANCEL_NOTIFICATION_ACTION");
            intentReceiver.putExtra("CANCEL_NOTIFICATION_ID", itemNotificationId);
            UriBuilder builder2 = UriBuilder.create();
            builder2.setFromString(jumpUrlStr);
            builder2.setScene(param.getNotificationScene());
            Uri jumpUrl = builder2.build();
            // In scene 1 both intents become command intents carrying the incoming intent's extras
            // plus the target URL: opening sends "message_readed" and dismissing sends
            // "message_deleted". Other scenes open the built URI as intent data.
            if (param.getNotificationScene() == 1) {
                intentMain.setAction(LazGlobal.application.getPackageName() + ".intent.action.COMMAND");
                intentReceiver.setAction(LazGlobal.application.getPackageName() + ".intent.action.COMMAND");
                // Falls back to an empty bundle when no intent or no extras were given.
                Bundle itemPushBundle = (bundle != null && bundle.getExtras() != null) ? bundle.getExtras() : new Bundle();
                itemPushBundle.putString("notifyContentTargetUrl", jumpUrl.toString());
                intentMain.putExtras(itemPushBundle);
                intentReceiver.putExtras(itemPushBundle);
                intentMain.putExtra("command", "message_readed");
                intentReceiver.putExtra("command", "message_deleted");
            } else {
                intentMain.setData(jumpUrl);
            }
            
            MrvLogger.logInfo("NotificationManagerUtils", "sendNotification---getNotificationScene:" + param.getNotificationScene() + "---jumpUrl:" + jumpUrl);
            PendingIntent mainPi;
            PendingIntent receiverPi;
            // Android 12 and later require every PendingIntent to declare mutability, so
            // FLAG_IMMUTABLE is used there. Below that, the content PendingIntent cancels an
            // earlier match and the delete one updates its extras. The content request code is the
            // id plus 100; the delete request code is the id itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mainPi = PendingIntent.getActivity(LazGlobal.application, itemNotificationId + 100, intentMain, PendingIntent.FLAG_IMMUTABLE);
            } else {
                mainPi = PendingIntent.getActivity(LazGlobal.application, itemNotificationId + 100, intentMain, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                receiverPi = PendingIntent.getBroadcast(LazGlobal.application, itemNotificationId, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                receiverPi = PendingIntent.getBroadcast(LazGlobal.application, itemNotificationId, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
            } else {
                receiverPi = PendingIntent.getBroadcast(LazGlobal.application, itemNotificationId, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            
            // Android 8 and later require a channel. This branch also sets the separate big
            // layout, and a timeout for scene-1 "start" posts with time left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(LazGlobal.application, "Storefront");
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.zaldelio_notification_v1_logo);
                builder.setOngoing(false);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                builder.setOnlyAlertOnce(true);
                builder.setContentIntent(mainPi);
                builder.setDeleteIntent(receiverPi);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setCustomContentView(smallView);
                // Each id is its own group, so these notifications are not bundled with one
                // another.
                builder.setGroup(String.valueOf(itemNotificationId));
                builder.setCustomBigContentView(bigView);
                boolean showCountDown = 1 == param.getNotificationScene() && TextUtils.equals("start", param.getLiveActivityEvent());
                showCountDown = showCountDown && param.getCountDownTime() > 0L;
                if (showCountDown) {
                    // The system removes the notification after this many milliseconds.
                    builder.setTimeoutAfter(param.getCountDownTime());
                }
                
                // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
                NotificationChannel notificationChannel = new NotificationChannel("Storefront", "Storefront", 3);
                notificationChannel.setImportance(3);
                getNotificationManager().createNotificationChannel(notificationChannel);
            } else {
                builder = new NotificationCompat.Builder(LazGlobal.application, "Storefront");
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.zaldelio_notification_v1_logo);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                builder.setOngoing(false);
                builder.setOnlyAlertOnce(true);
                builder.setContentIntent(mainPi);
                builder.setDeleteIntent(receiverPi);
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                builder.setCustomBigContentView(smallView);
                builder.setGroup(String.valueOf(itemNotificationId));
                builder.setCustomContentView(smallView);
                builder.setContent(smallView);
                boolean showCountDown = 1 == param.getNotificationScene() && TextUtils.equals("start", param.getLiveActivityEvent());
                showCountDown = showCountDown && param.getCountDownTime() > 0L;
                if (showCountDown) {
                    builder.setTimeoutAfter(param.getCountDownTime());
                }
            }
            
            notification = builder.build();
            getNotificationManager().notify((String) null, itemNotificationId, notification);
            // The contains check keeps one entry per id when the same task is sent again.
            if (!activeIds.contains(itemNotificationId)) {
                activeIds.add(itemNotificationId);
            }
            
            smallViews.put(itemNotificationId, smallView);
            this.bigViews.put(itemNotificationId, bigView);
            notifications.put(itemNotificationId, notification);
            ArrayMap<Long, Long> timeRange = new ArrayMap<>();
            timeRange.put(beginTimeInt, endTimeInt);
            timeRanges.put(itemNotificationId, timeRange);
            couponTypes.put(itemNotificationId, autoId);
            // Reset to 0 so the counted clock restarts from this param's begin time.
            this.countDownCounts.put(itemNotificationId, 0);
            this.params.put(itemNotificationId, param);
            IslandTracker.trackLiveActivityCreate(param, true, null);
        } catch (Exception e) {
            MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.sendNotification", e);
            IslandTracker.trackLiveActivityCreate(param, false, e.getMessage());
        }
    }
    
    /**
     * Builds the same notification as sendNotification from a stored param, but without
     * auto-cancel or a timeout, and does not post it; the caller posts it. It refreshes the view
     * and notification maps and leaves the time range and tick count untouched, so the countdown
     * continues. Returns null for a null param or on any exception.
     */
    public final Notification reInitNotification(NotificationParam param) {
        if (param == null) {
            return null;
        } else {
            try {
                NotificationCompat.Builder builder;
                Notification notification;
                int itemNotificationId = param.getNotificationId();
                String jumpUrlStr = param.getJumpUrl();
                RemoteViews smallView = param.getRemoteViews();
                RemoteViews bigView = param.getBigRemoteViews();
                Intent intentMain = new Intent();
                intentMain.setPackage(LazGlobal.application.getPackageName());
                Intent intentReceiver = new Intent("CANCEL_NOTIFICATION_ACTION");
                intentReceiver.putExtra("CANCEL_NOTIFICATION_ID", itemNotificationId);
                UriBuilder builder2 = UriBuilder.create();
                builder2.setFromString(jumpUrlStr);
                builder2.setScene(param.getNotificationScene());
                Uri jumpUrl = builder2.build();
                if (param.getNotificationScene() == 1) {
                    intentMain.setAction(LazGlobal.application.getPackageName() + ".intent.action.COMMAND");
                    intentReceiver.setAction(LazGlobal.application.getPackageName() + ".intent.action.COMMAND");
                    // Starts from intentMain's extras when present, otherwise from a new bundle.
                    Bundle itemPushBundle = new Bundle();
                    if (intentMain.getExtras() != null) {
                        itemPushBundle = intentMain.getExtras();
                    }
                    
                    itemPushBundle.putString("notifyContentTargetUrl", jumpUrl.toString());
                    intentMain.putExtras(itemPushBundle);
                    intentReceiver.putExtras(itemPushBundle);
                    intentMain.putExtra("command", "message_readed");
                    intentReceiver.putExtra("command", "message_deleted");
                } else {
                    intentMain.setData(jumpUrl);
                }
                
                MrvLogger.logInfo("NotificationManagerUtils", "sendNotification---getNotificationScene:" + param.getNotificationScene() + "---jumpUrl:" + jumpUrl);
                PendingIntent mainPi;
                PendingIntent receiverPi;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mainPi = PendingIntent.getActivity(LazGlobal.application, itemNotificationId + 100, intentMain, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    mainPi = PendingIntent.getActivity(LazGlobal.application, itemNotificationId + 100, intentMain, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    receiverPi = PendingIntent.getBroadcast(LazGlobal.application, itemNotificationId, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    receiverPi = PendingIntent.getBroadcast(LazGlobal.application, itemNotificationId, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    receiverPi = PendingIntent.getBroadcast(LazGlobal.application, itemNotificationId, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(LazGlobal.application, "Storefront");
                    builder.setAutoCancel(false);
                    builder.setSmallIcon(R.drawable.zaldelio_notification_v1_logo);
                    builder.setOngoing(false);
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    builder.setOnlyAlertOnce(true);
                    builder.setContentIntent(mainPi);
                    builder.setDeleteIntent(receiverPi);
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    builder.setCustomContentView(smallView);
                    builder.setGroup(String.valueOf(itemNotificationId));
                    builder.setCustomBigContentView(bigView);
                    NotificationChannel notificationChannel = new NotificationChannel("Storefront", "Storefront", 3);
                    notificationChannel.setImportance(3);
                    getNotificationManager().createNotificationChannel(notificationChannel);
                } else {
                    builder = new NotificationCompat.Builder(LazGlobal.application, "Storefront");
                    builder.setAutoCancel(false);
                    builder.setSmallIcon(R.drawable.zaldelio_notification_v1_logo);
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder.setOngoing(false);
                    builder.setOnlyAlertOnce(true);
                    builder.setContentIntent(mainPi);
                    builder.setDeleteIntent(receiverPi);
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    builder.setCustomBigContentView(smallView);
                    builder.setGroup(String.valueOf(itemNotificationId));
                    builder.setCustomContentView(smallView);
                    builder.setContent(smallView);
                }
                
                notification = builder.build();
                this.smallViews.put(itemNotificationId, smallView);
                this.bigViews.put(itemNotificationId, bigView);
                this.notifications.put(itemNotificationId, notification);
                return notification;
            } catch (Exception e) {
                MrvLogger.reportException("NotificationManagerUtils", "NotificationManagerUtils.reInitNotification", e);
                return null;
            }
        }
    }
    
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
    
    /**
     * Downloads one image on a background thread and hands it to the callback on the main thread.
     */
    public static final class BitmapLoadTask extends AsyncTask {
        private BitmapCallback callback;
        
        public BitmapLoadTask(BitmapCallback callback) {
            this.callback = callback;
        }
        
        @Override
        protected final Object doInBackground(Object[] urls) {
            // Only the first URL passed to execute is used.
            String urlString = ((String[]) urls)[0];
            Bitmap result = null;
            
            try {
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and that is treated like a
                // failed download.
                result = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                // a failed download leaves the result null
            }
            
            return result;
        }
        
        @Override
        protected final void onPostExecute(Object bitmap) {
            // A null bitmap or a null callback ends here without any notice to the caller.
            Bitmap result = (Bitmap) bitmap;
            if (result != null && this.callback != null) {
                this.callback.onBitmapLoaded(result);
            }
            
        }
    }
}
