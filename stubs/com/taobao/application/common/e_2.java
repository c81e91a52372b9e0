// Stand-in for the APM app-state facade (com.taobao.application.common.e_2, obfuscated name kept).
// A small working replacement: it follows activity lifecycles of this app (registered on first use, and
// again when the process's application is another one), knows the top activity, keeps the app
// preferences, and tells listeners of launch stage and foreground/background events (see
// IApmEventListener and b_2). The launch is done when a page of the launcher's launch-end list
// (com.taobao.monitor.impl.processor.launcher.e_2.b: an activity, or a fragment of it) is resumed and
// the main looper then idles.
package com.taobao.application.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class e_2 {
    private static final List<IApmEventListener> EVENT_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<b_2> STAGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final Prefs PREFS = new Prefs();
    private static WeakReference<Activity> sTop = new WeakReference<>(null);
    private static WeakReference<Application> sRegistered = new WeakReference<>(null);
    private static boolean sLaunched;
    private static boolean sLaunchEndShown;
    private static int sStarted;

    public static void b(IApmEventListener listener) {
        ensureRegistered();
        if (listener != null) {
            EVENT_LISTENERS.add(listener);
        }
    }

    public static void c(b_2 listener) {
        ensureRegistered();
        if (listener != null) {
            STAGE_LISTENERS.add(listener);
            if (sLaunched) {
                listener.a(0, 4);
            }
        }
    }

    public static IAppPreferences e() {
        ensureRegistered();
        return PREFS;
    }

    public static Activity f() {
        ensureRegistered();
        return sTop.get();
    }

    /** Records a value in the app preferences (used by the device evaluator stand-in). */
    public static void put(String key, Object value) {
        PREFS.put(key, value);
    }

    static synchronized void ensureRegistered() {
        Application app;
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            app = (Application) at.getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            app = null;
        }
        if (app == null || app == sRegistered.get()) {
            return;
        }
        sRegistered = new WeakReference<>(app);
        sStarted = 0;
        sLaunched = false;
        sLaunchEndShown = false;
        PREFS.put("isInBackground", Boolean.TRUE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTop = new WeakReference<>(activity);
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                                    pageShown(f.getClass().getName());
                                }
                            }, true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (sStarted++ == 0) {
                    PREFS.put("isInBackground", Boolean.FALSE);
                    for (IApmEventListener l : EVENT_LISTENERS) {
                        l.onEvent(2);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTop = new WeakReference<>(activity);
                pageShown(activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStarted > 0 && --sStarted == 0) {
                    PREFS.put("isInBackground", Boolean.TRUE);
                    for (IApmEventListener l : EVENT_LISTENERS) {
                        l.onEvent(1);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sTop.get() == activity) {
                    sTop = new WeakReference<>(null);
                }
            }
        });
    }

    /** A launch-end page is shown: once the main looper idles, the launch is done (stage 0, state 4). */
    static void pageShown(String page) {
        if (sLaunchEndShown || !com.taobao.monitor.impl.processor.launcher.e_2.LAUNCH_END.contains(page)) {
            return;
        }
        sLaunchEndShown = true;
        Looper.myQueue().addIdleHandler(() -> {
            sLaunched = true;
            for (b_2 l : STAGE_LISTENERS) {
                l.a(0, 4);
            }
            return false;
        });
    }

    static final class Prefs implements IAppPreferences {
        private final Map<String, Object> values = new HashMap<>();

        synchronized void put(String key, Object value) {
            values.put(key, value);
        }

        @Override
        public synchronized int getInt(String key) {
            Object v = values.get(key);
            return v instanceof Number ? ((Number) v).intValue() : -1;
        }

        @Override
        public synchronized boolean getBoolean(String key, boolean defaultValue) {
            Object v = values.get(key);
            return v instanceof Boolean ? (Boolean) v : defaultValue;
        }
    }
}
