// Stand-in for the UT analytics SDK's UTAppStatusRegHelper: forwards the activity callbacks of the
// application given to UTAnalytics to the registered callbacks, and tells them when the app goes
// to the background (no activity started) or comes back.
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ut.mini.UTAnalytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTAppStatusRegHelper {

    private static final List<UTAppStatusCallbacks> CALLBACKS = new CopyOnWriteArrayList<>();
    private static Application sRegisteredOn;
    private static int sStarted;

    public static synchronized void registerAppStatusCallbacks(UTAppStatusCallbacks callbacks) {
        if (callbacks == null) {
            return;
        }
        CALLBACKS.add(callbacks);
        Application application = UTAnalytics.getInstance().getApplication();
        if (application != null && sRegisteredOn != application) {
            sRegisteredOn = application;
            application.registerActivityLifecycleCallbacks(new Forwarder());
        }
    }

    public static void unRegisterAppStatusCallbacks(UTAppStatusCallbacks callbacks) {
        CALLBACKS.remove(callbacks);
    }

    private static final class Forwarder implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            boolean foreground;
            synchronized (UTAppStatusRegHelper.class) {
                foreground = sStarted++ == 0;
            }
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivityStarted(activity);
                if (foreground) {
                    c.onSwitchForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean background;
            synchronized (UTAppStatusRegHelper.class) {
                sStarted = Math.max(0, sStarted - 1);
                background = sStarted == 0;
            }
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivityStopped(activity);
                if (background) {
                    c.onSwitchBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (UTAppStatusCallbacks c : CALLBACKS) {
                c.onActivityDestroyed(activity);
            }
        }
    }
}
