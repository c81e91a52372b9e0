package com.zalnotra.msg.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalnotra.android.common.LazGlobal;

/**
 * Offers the notification-permission guide on the order page: once shown, it watches the app's
 * activities and, whenever the order detail page comes to the front, shows the guide dialog if
 * notifications for orders are off (the dialog applies its own switch and frequency checks).
 */
public class NotificationPermissionGuide {

    /**
     * Compared with the simple class name of each resumed activity.
     */
    static final String ORDER_PAGE = "LazOrderDetailActivity";
    static final String PAGE_NAME = "order_detail";

    public void show() {
        Application application = LazGlobal.application;
        // Before the application is set, nothing is registered and the guide is never offered.
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Matched by simple name only, so any package's class of that name matches, and
                // renaming the page stops the guide.
                if (ORDER_PAGE.equals(activity.getClass().getSimpleName())) {
                    // A new dialog is built on every resume of the page, and its own checks keep
                    // it from repeating.
                    new PermissionGuideDialog(activity, PAGE_NAME).showIfNeeded();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
