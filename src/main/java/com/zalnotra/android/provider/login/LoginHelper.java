package com.zalnotra.android.provider.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.jsbridge.api.ListUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvavia.android.address.form.adapter.AddressBundles;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;

import java.util.List;

/**
 * Login helper class, just add it to the Activity/Fragment lifecycle
 * then you will have login ability that can help you do the rest.
 */
public class LoginHelper implements LifecycleObserver {
    /**
     * Default login route; buildLoginUrl replaces the bizScene value when a source is given.
     */
    private static final String USER_CENTER_URL = "zaldelio://native.m.zaldelio.com/login?bizScene=component_kit";
    /**
     * When true, any auth broadcast, including AUTH_CANCEL, runs the pending callbacks; when false
     * only AUTH_SUCCESS does.
     */
    private boolean resumeOnAuth;
    private List<Runnable> pendingCallbacks = ListUtils.newArrayList();
    /**
     * Registered in the constructor and unregistered only in detach, so a helper whose context is
     * not a LifecycleOwner must call detach itself to avoid leaking.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean isValid = resumeOnAuth || "com.zalnotra.android.auth.AUTH_SUCCESS".equals(intent.getAction());
            if (isValid) {
                runPendingCallbacks(LoginHelper.this);
            }
        }
    };
    private Context context;

    /**
     * Create a login helper with a context, then attach it to the lifecycle
     * if the context is a lifecycle owner, such as an Activity.
     * @param context a lifecycle owner for lifecycle-awareness.
     */
    public LoginHelper(@NonNull Context context) {
        this.context = context;
        // Only lifecycle owners get the ON_RESUME clearing and the automatic ON_DESTROY detach.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        filter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(authReceiver, filter);
    }

    /**
     * Runs and clears the callbacks waiting for the login result.
     */
    static void runPendingCallbacks(LoginHelper helper) {
        // Callbacks run in the order they were added, then all are dropped, so each runs at most
        // once per auth result.
        if (!helper.pendingCallbacks.isEmpty()) {
            for (Runnable callback : helper.pendingCallbacks) {
                callback.run();
            }
            helper.pendingCallbacks.clear();
        }
    }

    public static String buildLoginUrl(String source) {
        String url = USER_CENTER_URL;
        if (!TextUtils.isEmpty(source)) {
            url = WebStringUtils.append("zaldelio://native.m.zaldelio.com/login?bizScene=", source);
        }
        return url;
    }

    /**
     * Main method to ensure login is successful and return user to the wanted Activity/Fragment.
     * @param context from where to start the login
     * @param backTo passed to the login page as "EXTRA_INFO"
     * @param runnable used to restore the state when close this time
     */
    public final void requireLogin(@NonNull Context context, String backTo, @NonNull Runnable runnable, boolean reactInAuthCancel, @Nullable String url) {
        // if logged in already, just run the runnable without the subsequent process
        if (isLoggedIn()) {
            // Runs synchronously on the caller's thread when already logged in; nothing is queued.
            runnable.run();
            return;
        }

        // if not logged in
        resumeOnAuth = reactInAuthCancel;
        // add the pendingCallbacks for onResume clearing
        pendingCallbacks.add(runnable);

        // jump to the next place
        // default value
        String defaultRealUrl = USER_CENTER_URL;

        // The EXTRA_INFO extra is attached only when backTo is non-empty; loginWithContext passes
        // "" and so never sends it.
        if (!TextUtils.isEmpty(backTo)) {
            Bundle extra = AddressBundles.bundleOf("EXTRA_INFO", backTo);

            // prepare url
            Dragon dragon;
            if (TextUtils.isEmpty(url)) {
                dragon = Dragon.fromUrl(context, defaultRealUrl);
            } else {
                dragon = Dragon.fromUrl(context, url);
            }

            dragon.putExtras(extra);
            dragon.start();
        } else {
            // assign url directly to jump
            if (TextUtils.isEmpty(url)) {
                Dragon.fromUrl(context, defaultRealUrl).start();
            } else {
                Dragon.fromUrl(context, url).start();
            }
        }
    }

    public static boolean isLoggedIn() {
        return LazAccountProvider.getInstance().isLoggedIn();
    }

    /**
     * Clear all pending callbacks when Activity/Fragment's onResume called and the user is still not logged in.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void clearWhenOnResume() {
        // Returning to the screen while still logged out means login was abandoned, so queued
        // callbacks are dropped. When logged in they are kept for the auth broadcast to run.
        if (!(pendingCallbacks.isEmpty() || isLoggedIn())) {
            pendingCallbacks.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        pendingCallbacks.clear();
        // Removing the observer here prevents a second detach on a later lifecycle event.
        if (context != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        }
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(authReceiver);
    }

    public final void loginOrRunTask(@NonNull Context context, @NonNull Runnable runnable, @Nullable String url, boolean forceLogin) {
        // forceLogin opens the login page even when a session already exists.
        if (isLoggedIn() && !forceLogin) {
            runnable.run();
        } else {
            // Only AUTH_SUCCESS will run this callback; a cancel leaves it queued until onResume
            // clears it.
            resumeOnAuth = false;
            // add the pendingCallbacks for onResume clearing
            pendingCallbacks.add(runnable);

            if (TextUtils.isEmpty(url)) {
                Dragon.fromUrl(context, USER_CENTER_URL).start();
            } else {
                Dragon.fromUrl(context, url).start();
            }
        }
    }

    /**
     * If not logged in, call the login sequence
     * @param context from where to start the login
     * @param runnable used to restore the state when close this time
     * @param reactInAuthCancel when auth cancel, run the pending runnables
     */
    public final void loginWithContext(@NonNull Context context, @NonNull Runnable runnable, boolean reactInAuthCancel, @Nullable String url) {
        requireLogin(context, "", runnable, reactInAuthCancel, url);
    }

    /**
     * Usually, we use this method to login for convenience.
     * @param runnable used to restore the state when close this time
     */
    public final void loginWithDefaultContext(@NonNull Runnable runnable) {
        loginWithContext(this.context, runnable, false, "");
    }

    public final void loginWithBundle(@NonNull Runnable runnable, Bundle params) {
        Context context = this.context;
        if (isLoggedIn()) {
            runnable.run();
        } else {
            resumeOnAuth = false;
            // add the pendingCallbacks for onResume clearing
            pendingCallbacks.add(runnable);

            // start the nav
            String s = "";
            // s is always empty here, so the default login URL is always used.
            if (TextUtils.isEmpty(s)) {
                s = USER_CENTER_URL;
            }
            Dragon dragon = Dragon.fromUrl(context, s);
            dragon.putExtras(params);
            dragon.start();
        }
    }
}
