/*
 * Shows message-arrival heads-ups, collapsing bursts so only the newest message is shown once
 * arrivals pause. scheduleShow keeps one reusable ArrivalShowTask, replaces its message, cancels
 * any pending post and posts it again. When it runs, it reports and skips the show if the app is
 * in the foreground, the keyguard is up or the screen is landscape.
 */
package com.zalnotra.controller.strategy.show;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zalnotra.android.AppLifeCycleCacher;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.view.HeadsUpNotificationManager;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

public final class ArrivalNotifyHandler extends AbstractMessageNotifyHandler {

    private ArrivalShowTask pendingTask;

    @Override
    protected final int getDelayMillis() {
        int delay = OrangeConfigs.getInt(3000, "message_arrival_delay_show_time");
        return delay;
    }

    @Override
    public final void scheduleShow(AgooPushMessage msg) {
        if (this.pendingTask == null) {
            this.pendingTask = new ArrivalShowTask(msg);
        } else {
            this.pendingTask.update(msg);
        }

        // Example with a 3000 ms delay: arrivals at 0 and 2000 ms cancel the first post, so one
        // heads-up shows the second message at 5000 ms.
        TaskExecutor.removeUiCallbacks(this.pendingTask);
        TaskExecutor.postUiDelayed(getDelayMillis(), this.pendingTask);
    }

    private final class ArrivalShowTask implements Runnable {
        private AgooPushMessage msg;

        @Override
        public final void run() {
            if (this.msg == null) {
                return;
            }

            AgooPushMessage msg = this.msg;

            if (AppLifeCycleCacher.getInstance().isForeground()) {
                NotificationMonitor.reportRecallScene(msg, "app_foreground", getSceneName());
                return;
            }

            boolean lockedOrHandling = true;
            KeyguardManager km = (KeyguardManager) LazGlobal.application.getSystemService("keyguard");
            // inKeyguardRestrictedInputMode is true while the lock screen is shown, so a locked
            // device gets a device_lock report instead of a heads-up.
            if (!km.inKeyguardRestrictedInputMode()) {
                lockedOrHandling = false;
            }

            if (lockedOrHandling) {
                NotificationMonitor.reportRecallScene(msg, "device_lock", getSceneName());
                return;
            }

            boolean isLandscape = false;
            try {
                Context mainApp = LazGlobal.application;
                WindowManager wm = (WindowManager) mainApp.getSystemService("window");
                int rot = wm.getDefaultDisplay().getRotation();
                // Rotation values 1 and 3 are Surface.ROTATION_90 and ROTATION_270. If the
                // rotation lookup throws, the screen is treated as portrait.
                if (rot == 1 || rot == 3) {
                    isLandscape = true;
                }
            } catch (Throwable throwable) {
            }

            if (isLandscape) {
                NotificationMonitor.reportRecallScene(msg, "device_landscape", getSceneName());
                return;
            }

            HeadsUpNotificationManager.getInstance().showHeadsUp(LazGlobal.application, msg, ArrivalNotifyHandler.this);
        }

        public ArrivalShowTask(@NonNull AgooPushMessage msg) {
            this.msg = msg;
        }

        /**
         * The task is never cleared after running, so it keeps the last message and is reused for
         * the next arrival.
         */
        public final void update(@NonNull AgooPushMessage msg) {
            this.msg = msg;
        }
    }
}
