/*
 * Forwards Android activity and fragment lifecycle callbacks to a StageEye, recording each one as
 * a named page event against its activity. The constructor registers the instance with the
 * application, so callbacks begin once it is built. Creation starts a page, pause ends it, and
 * resume first hooks the window. When the "needFragmentLifecycle" setting is on (default true),
 * each FragmentActivity also gets a FragmentLifecycleTracker whose events are logged against the
 * host activity.
 */
package com.taobao.monitor.terminator.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.monitor.terminator.common.AppContext2;
import com.taobao.monitor.terminator.configure.ConfigReader;

/**
 * 该类实现activity的监听回调操作
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Every callback casts this to StageEyeImpl, so the tracker passed in is expected to be one.
     */
    private final StageEye listener;


    /**
     * The context from AppContext2 is cast to Application, so it must be the Application object
     * itself.
     */
    public ActivityLifecycleTracker(StageEye tracker) {
        //监听 Activity 的生命周期变化
        Application ctx = (Application) AppContext2.getInstance().getContext();
        ctx.registerActivityLifecycleCallbacks(this);
        listener = tracker;
    }

    /**
     * The page is started before its "onCreated" event is added.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ((StageEyeImpl) listener).onPageStart(activity);
        ((StageEyeImpl) listener).addPageEvent(activity, "onCreated");

        // The flag is read on every creation, so a change applies to activities created
        // afterwards; activities that are not FragmentActivity get no fragment tracking.
        if (ConfigReader.getBoolean("needFragmentLifecycle", true)
                &&  activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // A new tracker is registered for each activity with recursive set to true, so
            // fragments hosted in child fragment managers are reported as well.
            fm.registerFragmentLifecycleCallbacks(new ActivityLifecycleTracker.FragmentLifecycleTracker(activity), true);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ((StageEyeImpl) listener).addPageEvent(activity, "onDestroyed");
    }

    /**
     * Records "onPaused" first and only then ends the page, the reverse of the order used in
     * onActivityCreated.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        ((StageEyeImpl) listener).addPageEvent(activity, "onPaused");
        ((StageEyeImpl) listener).onPageEnd(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The window is hooked on every resume, before the "onResumed" event is recorded.
        if (listener instanceof StageEyeImpl) {
            ((StageEyeImpl) listener).hookWindow(activity);
        }
        ((StageEyeImpl) listener).addPageEvent(activity, "onResumed");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ((StageEyeImpl) listener).addPageEvent(activity, "onActivitySaveInstanceState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ((StageEyeImpl) listener).addPageEvent(activity, "onStarted");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ((StageEyeImpl) listener).addPageEvent(activity, "onStopped");
    }


    /**
     * Labels every fragment event as the fragment's toString() text immediately followed by the
     * callback name, for example f.toString() + "onFragmentResumed". Each event is recorded
     * against the host activity captured at construction, not against the fragment itself.
     */
    public final class FragmentLifecycleTracker extends FragmentManager.FragmentLifecycleCallbacks {
        /**
         * Events from every fragment of this manager, nested ones included, are grouped under the
         * activity that registered the tracker.
         */
        private Activity activity;



        public FragmentLifecycleTracker(Activity activity){
            this.activity = activity;
        }

        @Override
        public final void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentActivityCreated");
        }

        @Override
        public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentAttached");
        }

        @Override
        public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentCreated");
        }

        @Override
        public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentDestroyed");
        }

        @Override
        public final void onFragmentDetached(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentDetached");
        }

        @Override
        public final void onFragmentPaused(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentPaused");
        }

        /**
         * Unlike the other labels, this one inserts an underscore between the fragment text and
         * the callback name.
         */
        @Override
        public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context cxt) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "_onFragmentPreAttached");
        }

        @Override
        public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentPreCreated");
        }

        @Override
        public final void onFragmentResumed(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentResumed");
        }

        @Override
        public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle out) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentSaveInstanceState");
        }

        @Override
        public final void onFragmentStarted(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentStarted");
        }

        @Override
        public final void onFragmentStopped(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentStopped");
        }

        /**
         * Only the fact of view creation is recorded; the view argument itself is not used.
         */
        @Override
        public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentViewCreated");
        }

        @Override
        public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            ((StageEyeImpl)listener).addPageEvent(activity, f.toString() + "onFragmentViewDestroyed");
        }
    }


}
