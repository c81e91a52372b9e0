/*
 * Runs tasks only once the user is logged in. When the user is already logged in and the call is
 * not forced, the task runs at once. Otherwise it is queued and a sign-in page is opened. A
 * receiver on the application's LocalBroadcastManager listens for the auth-success action, then
 * runs and clears the queue. When the context is a LifecycleOwner, the helper observes it: on
 * resume it drops queued tasks if the user is still logged out, and on destroy it clears the queue
 * and unregisters the receiver. For any other context, the caller must call detach itself so the
 * receiver is unregistered.
 */
package com.zalnotra.android.sku.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.api.ListFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.Navigation;

import java.util.List;

public class LoginHelper implements LifecycleObserver {

    /**
     * Tasks waiting for a login, kept in the order they were added; emptied after they run, on
     * destroy, or on a resume without a login.
     */
    private List<Runnable> pendingTasks;
    private final BroadcastReceiver authReceiver;
    private Context context;

    public LoginHelper(@NonNull Context context) {
        this.pendingTasks = ListFactory.newList();
        // Runs the queued tasks once a successful login is broadcast
        this.authReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                LoginHelper.runPendingTasks(LoginHelper.this);
            }
        };
        this.context = context;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(authReceiver, new IntentFilter("com.zalnotra.android.auth.AUTH_SUCCESS"));
    }

    /**
     * Runs every queued task in insertion order and then empties the queue, so a later login
     * broadcast does not repeat them. If a task throws, the tasks after it are skipped and the
     * queue is not cleared.
     */
    static void runPendingTasks(LoginHelper helper) {
        if (!helper.pendingTasks.isEmpty()) {
            for (Runnable runnable : helper.pendingTasks) {

            }
            for (Runnable runnable : helper.pendingTasks) {
                runnable.run();
            }
            helper.pendingTasks.clear();
        }
    }

    /**
     * Called automatically on ON_DESTROY only when the constructor's context was a LifecycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        pendingTasks.clear();
        if (context != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        }
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(authReceiver);
    }

    /**
     * With force set, the task is queued and the sign-in page opens even when the user is already
     * logged in. For a given url, spm is added only when the url does not already contain the
     * substring "spm"; bizScene is always added. For example, an empty url opens the default
     * sign-in link with spm=a2a4p.pdp and bizScene=scene_pdp.
     */
    public final void runAfterLoginOrForce(@NonNull Context context, @NonNull Runnable runnable, @Nullable String url, boolean force) {
        if (ChameleonDimens.isLoggedIn() && !force) {
            runnable.run();
            return;
        }
        pendingTasks.add(runnable);
        Navigation navigation;
        Dragon dragon;
        if (TextUtils.isEmpty(url)) {
            dragon = Dragon.fromUrl(context, "shopapp://native.m.shop.example/signin_signup");
            navigation = dragon.appendQueryParameter("spm", "a2a4p.pdp").appendQueryParameter("bizScene", "scene_pdp");
        } else {
            boolean contains = url.contains("spm");
            dragon = Dragon.fromUrl(context, url);
            navigation = dragon;
            if (contains) {
                dragon.appendQueryParameter("bizScene", "scene_pdp");
            } else {
                navigation = dragon.appendQueryParameter("spm", "a2a4p.pdp").appendQueryParameter("bizScene", "scene_pdp");
            }
        }
        navigation.start();
    }

    /**
     * When the host resumes and the user is still not logged in, the queued tasks are dropped.
     * This way a sign-in page left without logging in does not leave tasks that would fire on some
     * later login.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void clearWhenOnResume() {
        if (!pendingTasks.isEmpty() && !ChameleonDimens.isLoggedIn()) {
            pendingTasks.clear();
        }
    }

    /**
     * Same flow as runAfterLoginOrForce with force false; note the url comes before the runnable
     * here.
     */
    public final void runAfterLogin(@NonNull Context context, @Nullable String url, @NonNull Runnable runnable) {
        if (ChameleonDimens.isLoggedIn()) {
            runnable.run();
            return;
        }
        pendingTasks.add(runnable);
        Navigation navigation;
        Dragon dragon;
        if (TextUtils.isEmpty(url)) {
            dragon = Dragon.fromUrl(context, "shopapp://native.m.shop.example/signin_signup");
            navigation = dragon.appendQueryParameter("spm", "a2a4p.pdp").appendQueryParameter("bizScene", "scene_pdp");
        } else {
            boolean contains = url.contains("spm");
            dragon = Dragon.fromUrl(context, url);
            navigation = dragon;
            if (contains) {
                dragon.appendQueryParameter("bizScene", "scene_pdp");
            } else {
                navigation = dragon.appendQueryParameter("spm", "a2a4p.pdp").appendQueryParameter("bizScene", "scene_pdp");
            }
        }
        navigation.start();
    }
}
