// Stand-in for Facebook sign-in (com.facebook.login.LoginManager): no Facebook service here. A login request
// answers cancelled (onCancel, on the main thread, to the callbacks registered for it); the express-login
// status check answers onFailure; log-out forgets nothing since nobody is signed in.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored and callbacks pile up, unlike the SDK, which keeps one
        // per manager.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final List<FacebookCallback<LoginResult>> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        main.post(() -> {
            for (FacebookCallback<LoginResult> c : targets) {
                c.onCancel();
            }
        });
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        if (callback != null) {
            main.post(callback::onFailure);
        }
    }

    public void logOut() {
    }
}
