/*
 * Base login screen that listens on the local broadcast bus for the auth-success and
 * auto-email-OTP actions. On either action it asks FidoClient whether a platform authenticator is
 * available. A positive answer runs biometricCloseLoginReceiverActivity, which reads the shared
 * LoginConstants.activities list to choose between finish and closeWithResultOk. A negative answer
 * runs delayFinishWhenWebContainer. The receiver is registered in onCreate only when
 * useLoginReceiver() is true, and unregistered in onDestroy.
 */
package com.alvavia.android.login.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.login.core.basic.AbsActivity;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.user.activity.VerifyCodeActivity;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.utils.FidoClient;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;

public abstract class LoginReceiverActivity<P extends AbsPresenter> extends AbsActivity<P> {

  /**
   * Handles auth success broadcasts. It is registered only when useLoginReceiver returns true.
   */
  private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Both actions get the same handling, and any other action delivered to this receiver is
      // ignored.
      if ("com.zalnotra.android.auth.AUTH_SUCCESS".equals(action) || "ACTION_AUTH_FOR_AUTO_EMAIL_OTP".equals(action)) {
        ArrayList<LazActivity> activities = LoginConstants.activities;
        a_2.c("FidoBiometricUtils", "Constant.absActivityArrayList.size() -> " + activities.size());
        for (LazActivity absActivity : activities) {
          a_2.c("FidoBiometricUtils", "absActivity " + absActivity.getClass().getSimpleName());
        }
        // Only onToggle acts: its flag picks the closing path, while onDone and onSelected do
        // nothing.
        FidoClient.getInstance().checkPlatformAuthenticator(new StatusCallback() {
          @Override
          public void onToggle(boolean checked) {
            if (checked) {
              biometricCloseLoginReceiverActivity();
            } else {
              delayFinishWhenWebContainer();
            }
          }

          @Override
          public void onDone() {
          }

          @Override
          public void onSelected(String tag, boolean check) {

          }
        });
      }
    }
  };

  /**
   * Closes this screen after biometric success. The outcome depends on the shared activity stack
   * in LoginConstants.activities.
   */
  private void biometricCloseLoginReceiverActivity() {
    ArrayList<LazActivity> activities = LoginConstants.activities;
    // This matches, by simple class name, a list of exactly a LoginActivity followed by a
    // VerifyCodeActivity, and that match is what lets the cast to VerifyCodeActivity below hold.
    if (activities.size() == 2 && TextUtils.equals(activities.get(0).getClass().getSimpleName(), "LoginActivity")
        && TextUtils.equals(activities.get(1).getClass().getSimpleName(), "VerifyCodeActivity")) {
      VerifyCodeActivity verifyCodeActivity = (VerifyCodeActivity) activities.get(1);
      boolean showPhoneCodeFlag = verifyCodeActivity.isShowPhoneCodeFlag();
      a_2.c("FidoBiometricUtils", "showPhoneCodeFlag -> " + showPhoneCodeFlag);
      a_2.c("FidoBiometricUtils", "verifyCodeActivity.isSignIn() -> " + verifyCodeActivity.isSignIn());
      a_2.c("FidoBiometricUtils", "Constant.IS_EXIST_ACCOUNT -> " + LoginConstants.isLoggingIn);
      if (showPhoneCodeFlag && !verifyCodeActivity.isSignIn()) {
        if (activities.size() == 1) {
          closeWithResultOk();
        } else {
          finish();
        }
        return;
      } else if (!LoginConstants.isLoggingIn) {
        closeWithResultOk();
        return;
      } else {
        finish();
        return;
      }
    }
    // When this is the only tracked activity, it closes with an OK result, 200 ms later in the
    // WebContainer scene. With any other count it only finishes.
    if (activities.size() == 1) {
      if (TextUtils.equals(BizSceneManager.getInstance().getBizScene(), "WebContainer")) {
        TaskExecutor.postUiDelayed(200, () -> closeWithResultOk());
      } else {
        closeWithResultOk();
      }
    } else {
      finish();
    }
  }

  /**
   * In the WebContainer scene this finishes after 200 ms through FinishTask mode 0. Elsewhere it
   * closes with an OK result at once rather than just finishing.
   */
  private void delayFinishWhenWebContainer() {
    if (TextUtils.equals(BizSceneManager.getInstance().getBizScene(), "WebContainer")) {
      TaskExecutor.postUiDelayed(200, new FinishTask(this, 0));
    } else {
      closeWithResultOk();
    }
  }

  private void registerLoginReceiver() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
    intentFilter.addAction("ACTION_AUTH_FOR_AUTO_EMAIL_OTP");
    // Registered on the application-wide LocalBroadcastManager, so only broadcasts sent through
    // that manager in this process arrive here.
    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginReceiver, intentFilter);
  }

  private void unregisterLoginReceiver() {
    if (loginReceiver != null) {
      LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (useLoginReceiver()) {
      registerLoginReceiver();
    }
  }

  @Override
  protected void onDestroy() {
    unregisterLoginReceiver();
    super.onDestroy();
  }

  /**
   * Subclasses override this to return false when they should not register the receiver in
   * onCreate.
   */
  protected boolean useLoginReceiver() {
    return true;
  }
}
