package com.zalnotra.android.search.utils;

import android.app.Activity;

import com.zalnotra.android.lifecycle.LifecycleManager;

import java.util.List;

/**
 * Answers the activity on top of the app's activity stack.
 */
public final class TopActivityTracker {
    private static final TopActivityTracker INSTANCE = new TopActivityTracker();

    private TopActivityTracker() {
    }

    public static TopActivityTracker getInstance() {
        return INSTANCE;
    }

    /** The top activity, or null when none is alive. */
    public Activity getTopActivity() {
        // The last entry of the LifecycleManager task list counts as the top; a null or empty list
        // gives null.
        List<Activity> tasks = LifecycleManager.getInstance().getActivityTasks();
        return tasks == null || tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
    }
}
