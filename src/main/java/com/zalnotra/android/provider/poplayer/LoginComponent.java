/*
 * Defers actions until the user is signed in. When the user is logged out, runAfterLogin and
 * runAfterLoginWithParams queue the action and open the sign-in page, and a local broadcast of the
 * auth-success action runs and clears the queue. When the context is a LifecycleOwner, the
 * component observes its lifecycle: on resume while still logged out it drops the queue, and on
 * destroy it clears the queue, stops observing and unregisters the receiver. Callers who are
 * already logged in run their action at once on the calling thread.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.main.view2.tabs.TabDispatchRunnable;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginComponent implements LifecycleObserver {

    private List<Runnable> pendingActions = android.taobao.windvane.jsbridge.api.f_2.b();

    private Context context;

    public LoginComponent() {
        this(AppEnvironment.getCurrentActivity());
    }

    /**
     * A null context returns early, so no lifecycle observer and no broadcast receiver are
     * registered for this instance.
     */
    public LoginComponent(@NonNull Context context) {
        if (context == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LoginComponent", "context is null");
            return;
        }
        this.context = context;
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(this);
        }
        // Registered on the application's LocalBroadcastManager, which is the same instance detach
        // unregisters from.
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(loginReceiver, new IntentFilter("com.zalnotra.android.auth.AUTH_SUCCESS"));
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            runPendingActions(LoginComponent.this);
        }
    };

    /**
     * Coming back while still logged out drops the queued actions, so they cannot run on some
     * later login.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void clearWhenOnResume() {
        if (!pendingActions.isEmpty()) {
            if (!LazAccountProvider.getInstance().isLoggedIn()) {
                pendingActions.clear();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        pendingActions.clear();

        if (context != null && (context instanceof LifecycleOwner)) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
        }
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(loginReceiver);
    }

    /**
     * The runnable is queued only when the user is logged out; it runs later from
     * runPendingActions, unless a resume or destroy clears it first.
     */
    public final void runAfterLogin(@NonNull Context context, @NonNull TabDispatchRunnable runnable) {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            runnable.run();
        } else {
            this.pendingActions.add(runnable);
            String signinUrl = TextUtils.isEmpty("") ? "shopapp://native.m.shop.example/signin_signup" : "";
            Dragon.fromUrl(context, signinUrl).start();
        }
    }

    public final void runAfterLoginWithParams(@NonNull Context context, @NonNull Runnable runnable, Map params) {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            runnable.run();
        } else {
            this.pendingActions.add(runnable);
            String signinUrl = TextUtils.isEmpty("") ? "shopapp://native.m.shop.example/signin_signup" : "";
            Dragon dragon = Dragon.fromUrl(context, signinUrl);
            if (params != null && !params.isEmpty()) {
                // Each key and value is cast to String, so params holding other types throw
                // ClassCastException before the sign-in page opens.
                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    dragon.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
            dragon.start();
        }
    }

    /**
     * Runs the queued actions in insertion order on the thread that delivers the broadcast, then
     * clears the list. An exception from one action stops the rest and leaves the list uncleared.
     */
    static void runPendingActions(LoginComponent component) {
        List<Runnable> pendingActions = component.pendingActions;
        if (!pendingActions.isEmpty()) {
            Iterator iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                Runnable runnable = (Runnable) iterator.next();
                runnable.run();
            }
            pendingActions.clear();
        }
    }
}
