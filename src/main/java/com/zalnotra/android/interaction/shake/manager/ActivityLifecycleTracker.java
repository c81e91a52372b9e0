/*
 * Logs each activity lifecycle event (except save-instance-state) and forwards it to an optional
 * listener, while keeping a weak handle on the activity most recently created, started or resumed.
 * The platform drives it through the ActivityLifecycleCallbacks methods, and callers read the
 * tracked activity through getCurrentActivity. Because the reference is weak, the tracker never
 * keeps an activity alive, so callers must expect null.
 */
package com.zalnotra.android.interaction.shake.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

import java.lang.ref.WeakReference;

/**
 * the tracker by activity that we want to listen
 *
 * @see #onActivityCreated(Activity, Bundle)
 * @see #onActivityResumed(Activity)
 * @see #onActivityPaused(Activity)
 *
 * */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * May be null; every callback checks it first, so a null listener only turns off forwarding
     * while logging and activity tracking go on.
     */
    private ActivityLifecycleListener listener;
    /**
     * Replaced on create, start and resume; pause, stop and destroy leave it in place, so it can
     * still point at an activity that has gone to the background.
     */
    private WeakReference<Activity> activityRef;

    public ActivityLifecycleTracker(ActivityLifecycleListener listener) {
        this.listener = listener;
    }

    /**
     * Null before any create, start or resume event, or once the activity has been garbage
     * collected.
     */
    public final Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        AppLogger.verbose("IR_SHAKE_LIFECYCLE", "onActivityCreated: " + activity);
        this.activityRef = new WeakReference<Activity>(activity);
        if(listener != null){
            listener.onActivityCreate(activity);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        AppLogger.verbose("IR_SHAKE_LIFECYCLE", "onActivityDestroyed: " + activity);
        if(listener != null){
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        AppLogger.verbose("IR_SHAKE_LIFECYCLE", "onActivityPaused: " + activity);
        if(listener != null){
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AppLogger.verbose("IR_SHAKE_LIFECYCLE", "onActivityResumed: " + activity);
        this.activityRef = new WeakReference<Activity>(activity);
        if(listener != null){
            listener.onActivityResumed(activity);
        }
    }

    /**
     * Not logged or forwarded, because the listener has no method for this event.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        AppLogger.verbose("IR_SHAKE_LIFECYCLE", "onActivityStarted: " + activity);
        this.activityRef = new WeakReference<Activity>(activity);
        if(listener != null){
            listener.onActivityStart(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        AppLogger.verbose("IR_SHAKE_LIFECYCLE", "onActivityStopped: " + activity);
        if(listener != null){
            listener.onActivityStop(activity);
        }
    }

    /**
     * Receives the forwarded events. Each call comes after the tracker has logged the event and,
     * for create, start and resume, after the tracked activity has been updated.
     */
    public interface ActivityLifecycleListener {

        void onActivityCreate(Activity creatingActivity);

        void onActivityStart(Activity startActivity);

        void onActivityResumed(Activity resumeActivity);

        void onActivityStop(Activity stopActivity);

        void onActivityPaused(Activity pausedActivity);

        void onActivityDestroyed(Activity destroyActivity);
    }
}
