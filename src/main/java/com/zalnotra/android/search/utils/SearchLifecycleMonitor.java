/*
 * Keeps a synchronized list of registered activities in registration order, ignoring duplicates
 * and null, and points SearchContextHolder at the last one. Each new register makes that activity
 * current; unregister falls back to the most recently registered activity still held, or to null
 * once none is left.
 */
package com.zalnotra.android.search.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search activities that are alive; the newest one is the search context (SearchContextHolder).
 */
public final class SearchLifecycleMonitor {
    private static final SearchLifecycleMonitor INSTANCE = new SearchLifecycleMonitor();
    private final List<Activity> activities = new ArrayList<>();

    private SearchLifecycleMonitor() {
    }

    public static SearchLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
            SearchContextHolder.getInstance().setContext(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
        SearchContextHolder.getInstance().setContext(activities.isEmpty() ? null : activities.get(activities.size() - 1));
    }
}
