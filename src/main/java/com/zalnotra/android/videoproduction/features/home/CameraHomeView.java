/*
 * Observes a CameraHomeActivity's lifecycle, registering itself in the constructor, and keeps that
 * activity together with a HomeViewModel. findViewById forwards to the activity's view lookup and
 * casts the result to the caller's expected type.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class CameraHomeView implements LifecycleObserver {
    private final CameraHomeActivity activity;
    private final HomeViewModel viewModel;

    public CameraHomeView(CameraHomeActivity activity, HomeViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Unchecked cast: a wrong type argument fails with ClassCastException at the caller's
     * assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T findViewById(@IdRes int id) {
        return (T) activity.findViewById(id);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){

    }
}
