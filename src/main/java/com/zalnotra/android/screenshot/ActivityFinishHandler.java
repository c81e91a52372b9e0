/*
 * Finishes the held activity with no transition animation whenever any message reaches this
 * handler, keeping only a weak reference so a pending delayed message does not keep the activity
 * alive.
 */
package com.zalnotra.android.screenshot;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ActivityFinishHandler extends Handler {
    private WeakReference<Activity> activityRef;

    public ActivityFinishHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
