/*
 * Forwards one fragment's lifecycle callbacks to a shared fragment-lifecycle dispatcher, stamping
 * each with SystemClock.uptimeMillis(), and ties view monitoring to the fragment's visible period.
 * The constructor looks up the dispatcher once by name. Each callback forwards only when that
 * lookup produced a dispatcher. onFragmentResumed registers this object on the activity's window
 * callback proxy and starts monitoring on the decor view. onFragmentDestroyed undoes both, so a
 * resume must come before a destroy for the pair to balance.
 */
package com.taobao.monitor.impl.data.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.taobao.monitor.impl.data.AbstractMonitorData;
import com.taobao.monitor.impl.data.activity.ActivityData;
import com.taobao.monitor.impl.data.activity.WindowCallbackProxy;
import com.taobao.monitor.impl.trace.FragmentLifecycleDispatcher;
import com.taobao.monitor.impl.trace.LifecycleDispatcher;
import com.taobao.monitor.impl.trace.TraceUtils;

/**
 * Monitors a Fragment through AbstractMonitorData while also receiving that fragment's lifecycle
 * callbacks.
 */
public final class FragmentLifecycleData extends AbstractMonitorData<Fragment> implements FragmentLifecycle.FragmentCallbacks {


    /**
     * Source of the window and decor view that monitoring starts on; if it is null, resuming only
     * dispatches the event.
     */
    private final Activity activity;

    /**
     * Supplies the window callback proxy that this object joins on resume and leaves on destroy;
     * both paths dereference it without a null check, so it must be non-null.
     */
    private ActivityData activityData;

    /**
     * Stays null when the registered dispatcher is missing or of another type, which turns every
     * callback into a no-op apart from the monitoring steps.
     */
    private FragmentLifecycleDispatcher dispatcher;

    FragmentLifecycleData(Activity activity, Fragment fragment, ActivityData activityData) {
        super(fragment, null);
        this.activity = activity;
        this.activityData = activityData;
        init();
        // The lookup happens once, so a dispatcher registered after construction is never picked
        // up by this instance.
        LifecycleDispatcher lifecycleDispatcher = TraceUtils.getDispatcher("FRAGMENT_LIFECYCLE_DISPATCHER");
        if (lifecycleDispatcher instanceof FragmentLifecycleDispatcher) {
            dispatcher = (FragmentLifecycleDispatcher)lifecycleDispatcher;
        }
    }

    @Override
    public final void onFragmentAttached(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentAttached(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentPreCreated(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentPreCreated(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentCreated(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentCreated(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentActivityCreated(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentActivityCreated(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentViewCreated(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentViewCreated(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentStarted(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentStarted(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentStopped(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentStopped(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentSaveInstanceState(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentSaveInstanceState(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentViewDestroyed(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentViewDestroyed(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentDestroyed(Fragment fragment) {
        // The event is dispatched before monitoring stops, so listeners still see the destroy
        // while tracking is active.
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentDestroyed(fragment, SystemClock.uptimeMillis());
        }
        // Only destruction ends monitoring; pause and stop leave it running until the fragment is
        // destroyed.
        stop();

        WindowCallbackProxy windowCallbackProxy = activityData.getWindowCallbackProxy();
        if (windowCallbackProxy != null) {
            windowCallbackProxy.removeListener(this);
        }
    }

    @Override
    public final void onFragmentDetached(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentDetached(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentPreAttached(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentPreAttached(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentPaused(Fragment fragment) {
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentPaused(fragment, SystemClock.uptimeMillis());
        }
    }

    @Override
    public final void onFragmentResumed(Fragment fragment) {
        // The resume event is always dispatched first; the early returns below skip only the
        // monitoring setup.
        if (!TraceUtils.isEmpty(dispatcher)) {
            dispatcher.onFragmentResumed(fragment, SystemClock.uptimeMillis());
        }
        if (activity == null) {
            return;
        }
        // With no window or decor view there is nothing to watch, so the listener is not added and
        // start is not called.
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        WindowCallbackProxy windowCallbackProxy = activityData.getWindowCallbackProxy();
        if (windowCallbackProxy != null) {
            windowCallbackProxy.addListener(this);
        }
        start(decorView);
    }
}
