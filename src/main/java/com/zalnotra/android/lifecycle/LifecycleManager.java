/*
 * Tracks the app's activities and their resumed fragments, and turns Android activity callbacks
 * into foreground, background and exit events. After register installs activityLifecycleCallbacks
 * on the Application, each created activity gets an ActivityInfo held weakly in activityInfos.
 * Each FragmentActivity also gets the fragment hooks that record its current fragment. A
 * started-activity counter decides foreground and background transitions, which are sent to
 * ForegroundStateListener objects. suppressBackgroundSwitch replaces the background event with an
 * exit event once every tracked activity is destroyed. Pause and resume callbacks also notify the
 * single page listener, every callback is forwarded to the external callback lists, and exit
 * interceptors are only polled through checkExitInterceptors.
 */
package com.zalnotra.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.core.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LifecycleManager {

    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
     * it.
     */
    private static LifecycleManager instance;

    /**
     * Single page listener, replaced rather than added to by setPageChangedListener; null means no
     * page notifications.
     */
    private IPageChangedListener pageChangedListener;

    /**
     * Count of activities between onActivityStarted and onActivityStopped; a move from 0 to 1
     * means foreground, and a drop to 0 or below means background.
     */
    private int startedCount = 0;

    /**
     * ActivityInfo of the most recently resumed activity; it stays set after that activity pauses
     * and is cleared only when activityInfos becomes empty, so check its status before treating it
     * as resumed.
     */
    private ActivityInfo topActivityInfo;

    /**
     * Set by suppressBackgroundSwitch and cleared by the next onActivityStarted; while set,
     * stopping the last activity sends no background event, and destroying the last tracked
     * activity sends ON_APP_EXIT.
     */
    private boolean backgroundSuppressed = false;

    /**
     * Fragment hooks installed on every FragmentActivity's support FragmentManager; onFragmentPaused clears the
     * tracked fragment and onFragmentResumed records it, each then notifying the page listener and forwarding to
     * external fragment callbacks.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public final void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
            try {
                // An activity created before register has no ActivityInfo, so info can be null and
                // only the listeners are notified.
                ActivityInfo info = findActivityInfo(fragment.getActivity());
                if (info != null) {
                    // Cleared only when the pausing fragment is the one recorded, so an older
                    // fragment that pauses after a newer one resumed does not erase the newer
                    // record.
                    if (info.fragment != null && info.fragment.get() == fragment) {
                        info.fragment = null;
                        if (Config.DEBUG) {
                        }
                    }
                }
                notifyPageChanged(LifecycleManager.this);
                for (FragmentManager.FragmentLifecycleCallbacks l : externalFragmentCallbacks) {
                    l.onFragmentPaused(fragmentManager, fragment);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
            try {
                ActivityInfo info = findActivityInfo(fragment.getActivity());
                if (info != null) {
                    // Each resume overwrites the record, so the activity's last resumed fragment
                    // wins; the weak reference keeps the fragment collectable.
                    info.fragment = new WeakReference(fragment);
                    if (Config.DEBUG) {
                    }
                }
                notifyPageChanged(LifecycleManager.this);
                for (FragmentManager.FragmentLifecycleCallbacks l : externalFragmentCallbacks) {
                    l.onFragmentResumed(fragmentManager, fragment);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }
    };

    /**
     * Each hook updates the tracking state first and then forwards the same call to
     * externalActivityCallbacks; any Throwable from either step is caught and does not propagate
     * to the framework.
     */
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityPaused(Activity activity) {
            try {
                ActivityInfo info = findActivityInfo(activity);
                if (info != null) {
                    // Status 2 makes getActivity, getFragment and getResumedActivityTasks skip
                    // this activity.
                    info.status = 2;
                }
                notifyPageChanged(LifecycleManager.this);
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivityPaused(activity);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            try {
                ActivityInfo info = findActivityInfo(activity);
                if (info != null) {
                    // Status 4 is the value those getters test for.
                    info.status = 4;
                }
                // Assigned even when info is null, so resuming an untracked activity leaves no top
                // activity.
                topActivityInfo = info;
                notifyPageChanged(LifecycleManager.this);
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivityResumed(activity);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
                // Appends to activityInfos, so the list runs from oldest to newest creation.
                addActivityInfo(LifecycleManager.this, activity);
                registerFragmentCallbacks(LifecycleManager.this, activity, true);
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivityCreated(activity, savedInstanceState);
                }
                if (Config.DEBUG) {
                    Intent intent = activity.getIntent();
                    Uri uri = intent != null ? intent.getData() : null;
                    int numActivities = activityInfos.size();
                    Objects.toString(uri);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            try {
                // Removing first lets the emptiness check below see whether this was the last
                // tracked activity.
                removeActivityInfo(activity);
                // Unregisters the same callback object that onActivityCreated installed on this
                // activity's FragmentManager.
                registerFragmentCallbacks(LifecycleManager.this, activity, false);
                // Example: after suppressBackgroundSwitch, with two activities left, the first
                // destruction leaves one entry and sends nothing; the second empties the list and
                // sends ON_APP_EXIT.
                if (activityInfos.isEmpty()) {
                    topActivityInfo = null;

                    if (backgroundSuppressed) {
                        dispatchLifecycleEvent(LifecycleManager.this, LifecycleEnum.ON_APP_EXIT);
                    }
                }
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivityDestroyed(activity);
                }
                if (Config.DEBUG) {
                    activity.getClass();
                    int numActivities = activityInfos.size();
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            try {
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivitySaveInstanceState(activity, outState);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            try {
                // Any activity starting cancels a pending suppression, so a later background
                // switch is reported normally.
                backgroundSuppressed = false;
                // The post-increment compares the old value: going from 0 to 1 fires the
                // foreground event and 1 to 2 does not; a count that had gone below zero also
                // fires.
                if (startedCount++ <= 0) {
                    dispatchLifecycleEvent(LifecycleManager.this, LifecycleEnum.ON_SWITCH_TO_FOREGROUND);
                }
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivityStarted(activity);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            try {
                // Example: two started activities give a count of 2; stopping one leaves 1 and
                // sends nothing, and stopping the other leaves 0 and sends the background event
                // unless suppressed.
                startedCount--;
                if (startedCount <= 0 && !backgroundSuppressed) {
                    dispatchLifecycleEvent(LifecycleManager.this, LifecycleEnum.ON_SWITCH_TO_BACKGROUND);
                }
                for (ActivityLifecycleCallbacks l : externalActivityCallbacks) {
                    l.onActivityStopped(activity);
                }
            } catch (Throwable e) {
                if (Config.DEBUG) {
                }
            }
        }
    };

    /**
     * Forwarder used from the anonymous callbacks, which pass LifecycleManager.this; the other
     * static forwarders below follow the same pattern.
     */
    static void registerFragmentCallbacks(LifecycleManager inst, Activity activity, boolean add) {
        inst.registerFragmentCallbacks(activity, add);
    }

    /**
     * Guarded by its own monitor; dispatch works on a copy taken under that lock.
     */
    private final ArrayList<ForegroundStateListener> switchListeners = new ArrayList<>();

    /**
     * Kept newest first and guarded by its own monitor.
     */
    private final ArrayList<ExitInterceptor> exitInterceptors = new ArrayList<>();

    /**
     * Entries hold their activity weakly; entries whose activity was collected are dropped only
     * when removeActivityInfo walks past them.
     */
    private final ArrayList<ActivityInfo> activityInfos = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LifecycleManager() {
        // DON'T
    }

    /**
     * The second null check runs under the class lock, so two threads racing past the first check
     * do not both construct an instance.
     */
    public static LifecycleManager getInstance() {
        if (instance == null) {
            synchronized (LifecycleManager.class) {
                if (instance == null) {
                    instance = new LifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only a FragmentActivity exposes a support FragmentManager; other activities get no fragment
     * tracking, so their fragment field stays null.
     */
    private void registerFragmentCallbacks(Activity activity, boolean add) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentManager.FragmentLifecycleCallbacks fragmentCb = fragmentLifecycleCallbacks;
                if (add) {
                    // With recursive false, only fragments added directly to this manager are
                    // reported, not child fragments nested inside them.
                    fragmentManager.registerFragmentLifecycleCallbacks(fragmentCb, false);
                } else {
                    fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCb);
                }
            }
        }
    }

    /**
     * Joins the top activity's full class name and, if a fragment is recorded, '.' plus its simple
     * name, e.g. com.example.MainActivity.HomeFragment. Returns null if there is no top entry or
     * its activity was collected. Unlike getActivity, it ignores status, so it still names the
     * last resumed page after that page pauses.
     */
    public String getPageName() {
        ActivityInfo info = topActivityInfo;
        String page = null;
        if (info != null) {
            Activity activity = info.activity != null ? info.activity.get() : null;
            String activityName = activity != null ? activity.getClass().getName() : null;

            Fragment fragment = info.fragment != null ? info.fragment.get() : null;
            String fragmentName = fragment != null ? fragment.getClass().getSimpleName() : null;
            if (activityName != null) {
                page = fragmentName == null ? activityName : activityName + '.' + fragmentName;
            }
        }
        return page;
    }

    private final ArrayList<ActivityLifecycleCallbacks> externalActivityCallbacks = new ArrayList<>();

    private final ArrayList<FragmentManager.FragmentLifecycleCallbacks> externalFragmentCallbacks = new ArrayList<>();

    private boolean registered = false;

    static void dispatchLifecycleEvent(LifecycleManager inst, LifecycleEnum event) {
        inst.dispatchLifecycleEvent(event);
    }

    /**
     * Copies the listeners under the lock and calls them outside it, in list order on the calling
     * thread, so a listener may add or remove listeners during its callback without a
     * ConcurrentModificationException.
     */
    private void dispatchLifecycleEvent(final LifecycleEnum event) {
        final ArrayList<ForegroundStateListener> listeners;
        synchronized (switchListeners) {
            listeners = new ArrayList<>(switchListeners);
        }
        for (ForegroundStateListener l : listeners) {
            switch (event) {
                case ON_SWITCH_TO_FOREGROUND:
                    l.onSwitchToForeground();
                    break;
                case ON_SWITCH_TO_BACKGROUND:
                    l.onSwitchToBackground();
                    break;
                case ON_APP_EXIT:
                    l.onAppExit();
                    break;
            }
        }
        if(Config.DEBUG) {
            Objects.toString(event);
        }
    }

    static void addActivityInfo(LifecycleManager inst, Activity activity) {
        inst.addActivityInfo(activity);
    }

    /**
     * Re-adding a tracked activity moves its existing entry to the end and resets status to 0
     * instead of creating a duplicate; a reused entry keeps its recorded fragment.
     */
    private void addActivityInfo(Activity activity) {
        ActivityInfo info = removeActivityInfo(activity);
        if (info == null) {
            info = new ActivityInfo();
        }
        info.activity = new WeakReference(activity);
        info.status = 0;
        activityInfos.add(info);
    }

    /**
     * Walks from the end, so removing index i does not shift the entries still to be visited.
     * Entries with a collected activity are dropped on the way, but only those at higher indices
     * than the match, since the loop stops at the first hit. Returns the removed entry or null.
     */
    private ActivityInfo removeActivityInfo(Activity activity) {
        ActivityInfo info = null;
        for (int i = activityInfos.size(); --i >= 0; ) {
            ActivityInfo temp = activityInfos.get(i);
            Activity activityTmp = temp.activity.get();
            if (activityTmp == null) {
                activityInfos.remove(i);
                continue;
            }
            if (activity == activityTmp) {
                info = temp;
                activityInfos.remove(i);
                break;
            }
        }
        return info;
    }

    /**
     * Returns the top activity only while its status is 4; after onActivityPaused it returns null
     * even though topActivityInfo still points at it.
     */
    public Activity getActivity() {
        ActivityInfo info = getTopActivityInfo();
        return info != null && info.status == 4 && info.activity != null ? info.activity.get() : null;
    }

    /**
     * A shallow copy: callers may change the returned list, but its ActivityInfo objects are the
     * live ones the callbacks update.
     */
    public List<ActivityInfo> getActivityInfo() {
        List<ActivityInfo> list = new ArrayList<>();
        try {
            list.addAll(activityInfos);
        } catch (Throwable e) {
            if (Config.DEBUG) {
            }
        }
        return list;

    }



    /**
     * Returns activities oldest first, skipping entries whose activity was already collected.
     */
    public List<Activity> getActivityTasks() {
        List<Activity> list = new ArrayList<>();
        try {
            for (ActivityInfo item : activityInfos) {
                Activity activity = item.activity.get();
                if (activity != null) {
                    list.add(activity);
                }
            }
        } catch (Throwable e) {
            if (Config.DEBUG) {
            }
        }
        return list;

    }

    /**
     * Uses the same status check as getActivity, so it returns null while the top activity is not
     * resumed or has no recorded fragment.
     */
    public Fragment getFragment() {
        ActivityInfo info = getTopActivityInfo();
        return info != null && info.status == 4 && info.fragment != null ? info.fragment.get() : null;
    }

    /**
     * Scans every entry rather than only the top one, so it returns each activity whose status is
     * 4.
     */
    public List<Activity> getResumedActivityTasks() {
        List<Activity> list = new ArrayList<>();

        try {
            for (ActivityInfo item : activityInfos) {
                if (item.status == 4) {
                    Activity activity = item.activity.get();
                    if (activity != null) {
                        list.add(activity);
                    }
                }
            }
        } catch (Throwable e) {
            if (Config.DEBUG) {
            }
        }

        return list;
    }

    public ActivityInfo getTopActivityInfo() {
        return topActivityInfo;
    }

    /**
     * Null and already present interceptors are ignored; new ones go to the front, so
     * checkExitInterceptors asks the newest first.
     */
    public final void addExitInterceptor(ExitInterceptor interceptor) {
        synchronized (exitInterceptors) {
            if (interceptor != null && !exitInterceptors.contains(interceptor)) {
                exitInterceptors.add(0, interceptor);
            }
        }
    }

    /**
     * last picks the end of the list instead of the front, which sets dispatch order. With
     * enterForeground set and the app already in foreground, the new listener gets one
     * onSwitchToForeground at once, since it missed the real transition.
     */
    public final void addSwitchListener(final ForegroundStateListener listener, boolean last, boolean enterForeground) {
        synchronized (switchListeners) {
            if (listener != null && !switchListeners.contains(listener)) {
                if (!last) {
                    switchListeners.add(0, listener);
                } else {
                    switchListeners.add(listener);
                }
                if (enterForeground && this.isInForeground()) {
                    // On the main thread the call is made directly while still holding the
                    // switchListeners lock. From other threads it is posted to the main looper,
                    // and isInForeground is checked again when it runs, since the app may have
                    // gone to background in between.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        if (this.isInForeground()) {
                            listener.onSwitchToForeground();
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isInForeground()) {
                                    listener.onSwitchToForeground();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The flag lasts only until the next activity starts, so call it just before the remaining
     * activities stop and finish.
     */
    public final void suppressBackgroundSwitch() {
        this.backgroundSuppressed = true;
    }

    /**
     * Searches newest to oldest without pruning, and returns null for an activity never added or
     * already removed. A null argument matches the newest entry whose activity has been collected.
     */
    public final ActivityInfo findActivityInfo(Activity activity) {
        ActivityInfo temp;
        ActivityInfo info = null;
        for (int i = activityInfos.size(); --i >= 0; ) {
            temp = activityInfos.get(i);
            Activity activityTmp = temp.activity.get();
            if (activity == activityTmp) {
                info = temp;
                break;
            }
        }
        return info;
    }

    /**
     * The flag is checked and set under the class lock, so only the first call installs the
     * callbacks and later or concurrent calls return at once.
     */
    public final void register(final Application application) {
        synchronized (LifecycleManager.class) {
            if (registered) {
                return;
            }
            registered = true;
        }

        try {
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        } catch (Throwable e) {
            if (Config.DEBUG) {
            }
        }
    }

    public void setPageChangedListener(IPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    /**
     * Example: one started activity gives a count of 1 and true; after its onActivityStopped the
     * count is 0 and this returns false.
     */
    public final boolean isInForeground() {
        return this.startedCount > 0;
    }

    /**
     * Polls a copy of the list, newest first, and returns true at the first interceptor that asks
     * to intercept; with none registered it returns false.
     */
    public final boolean checkExitInterceptors() {
        ArrayList<ExitInterceptor> list;
        synchronized (exitInterceptors) {
            list = new ArrayList<>(exitInterceptors);
        }
        for (ExitInterceptor i : list) {
            if (i.shouldIntercept()) {
                return true;
            }
        }
        return false;
    }

    static void notifyPageChanged(LifecycleManager instance) {
        instance.notifyPageChanged();
    }

    /**
     * Reads the field once into a local, so a concurrent setPageChangedListener(null) between the
     * check and the call cannot cause a NullPointerException.
     */
    private void notifyPageChanged() {
        IPageChangedListener listener = pageChangedListener;
        if (listener != null) {
            listener.onPageChanged();
        }
    }

    public final void removeExitInterceptor(ExitInterceptor interceptor) {
        synchronized (exitInterceptors) {
            exitInterceptors.remove(interceptor);
        }
    }

    /**
     * Removing an absent listener does nothing; a listener already copied by a running dispatch
     * still receives that event.
     */
    public final void removeSwitchListener(ForegroundStateListener listener) {
        synchronized (switchListeners) {
            switchListeners.remove(listener);
        }
    }
}
