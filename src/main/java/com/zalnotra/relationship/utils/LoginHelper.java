/*
 * Tracks whether the user is logged in and holds actions back until login succeeds. The login
 * state is cached in isLoggedIn. It is filled lazily from LazAccountProvider, warmed by a
 * background task at construction, and then overwritten by local auth broadcasts. requireLogin
 * runs an action at once when logged in. Otherwise it queues the action and opens the login page,
 * and an AUTH_SUCCESS broadcast later runs and clears the queue. Lifecycle callbacks, routed
 * through LoginHelper_LifecycleAdapter, drop leftover actions on resume and unregister the
 * receiver on destroy.
 */
package com.zalnotra.relationship.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.Dragon;

import java.util.Iterator;
import java.util.List;

public class LoginHelper implements LifecycleObserver {
  /**
   * Tri-state cache: null means not yet asked, so checkLoggedIn queries the account provider only
   * then; broadcasts overwrite it afterwards.
   */
  private Boolean isLoggedIn = null;
  private String userId = null;
  // actions waiting for a successful login
  private List<Runnable> pendingActions = android.taobao.windvane.jsbridge.api.f_2.b();

  private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (intent == null) return;
      String action = intent.getAction();
      if (TextUtils.equals("com.zalnotra.android.auth.AUTH_SUCCESS", action)) {
        LoginHelper.this.isLoggedIn = Boolean.TRUE;
        LoginHelper.runPendingActions(LoginHelper.this);
      } else if (TextUtils.equals("com.zalnotra.android.auth.AUTH_SIGN_OUT", action)) {
        // Sign-out also clears userId, so the next loadUserId fetches it again from the provider.
        LoginHelper.this.isLoggedIn = Boolean.FALSE;
        LoginHelper.this.userId = null;
      }
    }
  };

  public LoginHelper(Context context) {
    // Lifecycle callbacks, including the receiver removal in detach, are wired only when the
    // context is a LifecycleOwner.
    if (context instanceof LifecycleOwner) {
      ((LifecycleOwner)context).getLifecycle().addObserver(this);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
    filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
    // Registered on the application-wide LocalBroadcastManager, so only in-process broadcasts of
    // these two actions reach the receiver.
    LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(this.authReceiver, filter);
    TaskExecutor.postBg(new LoginInitTask(this));
  }

  /**
   * Runs queued actions in insertion order on the thread delivering the broadcast, then empties
   * the queue so none runs a second time.
   */
  static void runPendingActions(LoginHelper helper) {
    Iterator<Runnable> itr = helper.pendingActions.iterator();
    while (itr.hasNext()) {
      itr.next().run();
    }
    helper.pendingActions.clear();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void clearWhenOnResume() {
    // Once logged in, anything still queued is discarded rather than run.
    if (checkLoggedIn()) {
      pendingActions.clear();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void detach() {
    LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(authReceiver);
  }

  public final void requireLogin(Runnable onNotLoggedIn, Runnable onLoggedIn, String spm, String bizScene) {
    if (checkLoggedIn()) {
      onLoggedIn.run();
    } else {
      onNotLoggedIn.run();
      // Queued after onNotLoggedIn has already run; it executes only if an AUTH_SUCCESS broadcast
      // arrives later.
      pendingActions.add(onLoggedIn);
      Dragon dragon = Dragon.fromUrl(LazGlobal.application, "shopapp://native.m.shop.example/login");
      dragon.appendQueryParameter("bizScene", bizScene);
      dragon.appendQueryParameter("spm", spm);
      dragon.start();
    }
  }

  public final void loadUserId() {
    // Fetches only when userId is null or empty, so a known id is never re-read.
    if (TextUtils.isEmpty(userId)) {
      userId = LazAccountProvider.getInstance().getId();
    }
  }

  public final boolean checkLoggedIn() {
    if (isLoggedIn == null) {
      isLoggedIn = LazAccountProvider.getInstance().isLoggedIn();
    }
    return isLoggedIn;
  }
}
