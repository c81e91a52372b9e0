/*
 * Android service that turns a JSON extra from each start intent into a notification and cancels
 * notifications on a broadcast. onCreate takes the shared NotificationHelper and registers
 * cancelReceiver on the application for CANCEL_NOTIFICATION_ACTION. onStartCommand parses
 * NOTIFICATION_CONTENT and, on success, sends it with the helper's timer paused around the send.
 * The receiver removes one notification by id, and onDestroy stops the timer, clears the helper's
 * data, cancels every notification and unregisters the receiver.
 */
package com.zalnotra.android.launcher.notification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.NotificationHelper;


public class NotificationService extends Service {
    private NotificationHelper notificationHelper;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only by being started.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        MrvLogger.logDebug("NotificationService", "NotificationService onCreate");
        // onStartCommand, the receiver and onDestroy all use this field, so each of them relies on
        // onCreate having run first, as Android ensures for a service.
        notificationHelper = NotificationHelper.getInstance();
        IntentFilter filter = new IntentFilter("CANCEL_NOTIFICATION_ACTION");
        // each API level registers the receiver through its own call
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            // The receiver is registered on the application context rather than on the service, so
            // it has to be removed explicitly in onDestroy.
            LazGlobal.application.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else if (sdkInt >= 26) {
            LazGlobal.application.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 26, registerReceiver has no overload that takes a flags argument, so the
            // two-argument form is used.
            LazGlobal.application.registerReceiver(cancelReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        MrvLogger.logDebug("NotificationService", "NotificationService onDestroy");
        notificationHelper.stopTimer();
        notificationHelper.clearMapValue();
        notificationHelper.cancelAllNotification();
        // Without this, the application context would keep a receiver that refers to this
        // destroyed service and its helper.
        LazGlobal.application.unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception from parsing or sending is reported through MrvLogger and swallowed, so a
        // bad intent still reaches the default return below.
        try {
            MrvLogger.logDebug("NotificationService", "NotificationService onStartCommand");
            if (intent != null) {
                String notificationContentJson = intent.getStringExtra("NOTIFICATION_CONTENT");
                if (!TextUtils.isEmpty(notificationContentJson)) {
                    MrvLogger.logDebug("NotificationService", "onStartCommand1---" + notificationContentJson);
                    JSONObject content = JSON.parseObject(notificationContentJson);
                    // A payload that parses to null or to an empty object is dropped without a log
                    // line.
                    if (content != null && !content.isEmpty()) {
                        notificationHelper.parseNotificationData(0, "", content, intent, new ParseListener() {
                            @Override
                            public void onSuccess(NotificationParam param) {
                                MrvLogger.logDebug("NotificationService", "onStartCommand---onSuccess---" + param);
                                // The timer is stopped before sendNotification and started again
                                // after it, so it is not running during the send.
                                notificationHelper.stopTimer();
                                notificationHelper.sendNotification(param, null);
                                notificationHelper.beginTimer();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                MrvLogger.logDebug("NotificationService", "onStartCommand---onFail" + code + "---msg:" + msg);
                            }
                        });
                    }
                } else {
                    MrvLogger.logDebug("NotificationService", "onStartCommand3 --- notificationContentJson is empty or null");
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("NotificationService", "NotificationService.onStartCommand", e);
        }
        // Returns Service's default start mode for these arguments.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        MrvLogger.logDebug("NotificationService", "NotificationService onTaskRemoved");
        // Removing the app's task stops the service, which leads to onDestroy and its cleanup.
        stopSelf();
    }

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MrvLogger.logDebug("NotificationService", "broadcast receiver received");
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "CANCEL_NOTIFICATION_ACTION")) {
                MrvLogger.logDebug("NotificationService", "the broadcast receiver action is cancel notification");
                // -1 is the default for a missing extra, and it means nothing is cancelled.
                int cancelNotificationId = intent.getIntExtra("CANCEL_NOTIFICATION_ID", -1);
                MrvLogger.logDebug("NotificationService", "cancel notificationId is " + cancelNotificationId);
                if (cancelNotificationId != -1) {
                    notificationHelper.stopTimer();
                    notificationHelper.removeValueByNotificationId(cancelNotificationId, false);
                    // When no active notification remains, all are cancelled and the timer stays
                    // stopped; otherwise the timer restarts for the rest.
                    if (notificationHelper.hasNoActiveNotification()) {
                        notificationHelper.cancelAllNotification();
                    } else {
                        notificationHelper.beginTimer();
                    }
                }
            }
        }
    };

}
