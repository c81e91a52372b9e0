/*
 * Schedules a notification attempt for a scene after that scene's trigger delay, using one shared
 * NotifyTask on the UI thread. Each call cancels the pending task before reposting it. Rapid calls
 * therefore collapse into one attempt for the latest scene, and the delay restarts.
 */
package com.zalnotra.msg.notification.controller;

import androidx.annotation.NonNull;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.SafeSwitch;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;

import java.util.Objects;

public final class NotifyController {

    private final NotifyTask notifyTask;

    NotifyController() {
        notifyTask = new NotifyTask();
    }

    public static NotifyController getInstance() {
        return NotifyControllerHolder.instance;
    }

    public final void scheduleNotify(@NonNull NOTIFY_SCENE scene) {
        // When the push frequency switch is off, nothing is scheduled and any already pending task
        // stays posted.
        boolean switch_value = SafeSwitch.getInstance().isPushFrequencyEnabled();
        if (!switch_value) {
            return;
        }
        Objects.toString(scene);
        scene.getTriggerDelayTime();
        try {
            TaskExecutor.removeUiCallbacks(notifyTask);
            NotifyTask task = notifyTask;
            task.setScene(scene);
            TaskExecutor.postUiDelayed(scene.getTriggerDelayTime(), task);

        } catch (Throwable ignored) {
        }
    }

    private static final class NotifyTask implements Runnable {
        public NotifyTask() {
        }


        public final void setScene(NOTIFY_SCENE scene) {
            this.scene = scene;
        }

        private NOTIFY_SCENE scene;

        /**
         * Exceptions from the attempt are swallowed so they do not reach the UI thread.
         */
        @Override
        public final void run() {
            try {
                Objects.toString(scene);
                (new NotificationShower(scene)).tryShow();
            } catch (Throwable ignored) {
            }
        }
    }

    private static final class NotifyControllerHolder {
        private final static NotifyController instance = new NotifyController();

        private NotifyControllerHolder() {
        }
    }

}
