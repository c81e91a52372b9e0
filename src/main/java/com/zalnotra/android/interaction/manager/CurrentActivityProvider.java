/*
 * Finds the activity currently in front by asking the lifecycle tracker first and falling back to
 * the shared task list. registerLifecycle must run before getCurrentActivity, because the tracker
 * field stays null until then.
 */
package com.zalnotra.android.interaction.manager;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.shake.manager.ActivityLifecycleTracker;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.android.lifecycle.LifecycleManager;

import java.util.Iterator;
import java.util.List;

public final class CurrentActivityProvider {
  private ActivityLifecycleTracker shakeListener;

  @Nullable
  public final Activity getCurrentActivity() {
    // Finishing activities are skipped in both sources, so a caller gets a live activity or null,
    // never one being torn down.
    Activity activity = shakeListener.getCurrentActivity();
    if (activity != null && !activity.isFinishing()) {
      return activity;
    } else {
      // Fall back to the first live activity in the task stack
      List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
      if (!StringUtils2.isEmptyList(activityTasks)) {
        Iterator<Activity> iterator = activityTasks.iterator();
        while (iterator.hasNext()) {
          Activity taskActivity = iterator.next();
          if (taskActivity != null && !taskActivity.isFinishing()) {
            return taskActivity;
          }
        }
      }
    }
    return null;
  }

  public final void registerLifecycle(
      Application application, ActivityLifecycleTracker.ActivityLifecycleListener listener) {
    shakeListener = new ActivityLifecycleTracker(listener);
    application.registerActivityLifecycleCallbacks(shakeListener);
  }
}
