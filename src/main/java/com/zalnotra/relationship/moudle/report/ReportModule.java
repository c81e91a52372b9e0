/*
 * Builds a report view for the given activity and registers itself on that activity's lifecycle,
 * so detach runs when the activity is destroyed. The events reach detach through
 * ReportModule_LifecycleAdapter.
 */
package com.zalnotra.relationship.moudle.report;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.zalnotra.relationship.utils.LoginHelper;
import com.zalnotra.relationship.view.ReportView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ReportModule implements LifecycleObserver {

    private Activity activity;
    public ReportModule(@NonNull WeakReference<Activity> weakActivity, String entityType, String entityId, HashMap<String, String> utParams, LoginHelper loginHelper) {
        // The weak reference is read only once, here. If it was already cleared, activity is null,
        // and the registration below is skipped because instanceof is false for null.
        activity = weakActivity.get();
        TextUtils.equals("FEED", entityType);

        ReportView contentView = new ReportView(activity);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner)activity).getLifecycle().addObserver(this);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
    }

}
