/*
 * Exposes one process-wide login service that forwards auto login, unique-code login, country
 * switch and logout to a single RestoreModel, which it creates and initializes with the
 * application object. The service also holds an auth-in-progress flag, which the remote-login
 * adapter reads, and pushes the stored session id and user id into the shared Mtop instance. Once
 * the server confirms a logout, the service persists the one-click-login preference and signs out
 * of Google and Facebook.
 */
package com.alvavia.android.login.remote;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.login.auth.facebook.FacebookAccountAuth;
import com.alvavia.android.login.auth.google.GoogleAccountAuth;
import com.alvavia.android.login.remote.model.RestoreModel;
import com.alvavia.android.login.user.model.callback.JsonCallback;
import com.alvavia.android.login.user.model.callback.SimpleLoginCallback;
import com.alvavia.android.login.user.model.entity.LoginAuthResponse;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.facebook.login.LoginManager;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.widgets.ui.LazToast;

import mtopsdk.mtop.intf.Mtop;

/**
 * Login service for Arise
 */
public class LazLoginService {

  /**
   * Process-wide setting compared with the stored preference after each successful logout; when
   * they differ, the stored value is overwritten with this one.
   */
  public static boolean oneClickLoginEnabled = true;// 默认情况下开启

  private boolean authInProgress = false;

  private RestoreModel restoreModel;

  /**
   * LazGlobal.application must already be set when getInstance first runs, because the model is
   * initialized here with it.
   */
  private LazLoginService() {
    restoreModel = new RestoreModel();
    restoreModel.onCreate(LazGlobal.application);
  }

  public static LazLoginService getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public final void autoLogin(String refreshToken) {
    restoreModel.autoLogin(refreshToken);
  }

  public final void switchCountry(String country, SimpleLoginCallback callback) {
    restoreModel.switchCountry(country, callback);
  }

  public final boolean isInAuthProgress() {
    return authInProgress;
  }

  public final void loginByUniqueCode() {
    restoreModel.loginByUniqueCode();
  }

  public final void handleAuthResponse(JSONObject jsonObject) {
    LoginAuthResponse loginAuthResponse = new LoginAuthResponse(jsonObject);

    restoreModel.handleLoginResponse(loginAuthResponse);
    // When the auth payload carries no user object, the profile is fetched with a separate
    // request.
    if (loginAuthResponse.user == null) {
      restoreModel.getUser();
    }
  }

  public final void logout() {

    // Read before the request is sent, so relogin uses the id of the account being logged out.
    final String userId = LazAccountProvider.getInstance().getUserId();

    restoreModel.logout(new JsonCallback() {
      @Override
      public final void onSuccess(JSONObject dataJson) {
        // Example: the stored result is true and the flag has been set to false, so the preference
        // becomes false and the flag is recorded for userId.
        if (LoginSPUtils.getInstance().getOneClickLoginCheckedResult() != oneClickLoginEnabled) {
          LoginSPUtils.getInstance().setKeyIsOneClickLogin(oneClickLoginEnabled);
          relogin(userId, oneClickLoginEnabled);
        }
        GoogleAccountAuth.logout();
        int facebookState = FacebookAccountAuth.DEFAULT_VALUE;
        LoginManager.getInstance().logOut();
      }

      @Override
      public final void onFailed(String errorCode, String errorMsg) {
        // 错误提示
        LazToast.makeText(LazGlobal.application, errorMsg, Toast.LENGTH_LONG).show();
      }
    });
  }

  public RestoreModel getRestoreModel() {
    return restoreModel;
  }

  public final void relogin(String userId, boolean quickLoginSwitch) {
    restoreModel.recordOneClickFlag(quickLoginSwitch, userId, true, null);
  }

  public final void syncMtopSession() {
    final String sid = LazAccountProvider.getInstance().getSessionId();
    final String userId = LazAccountProvider.getInstance().getUserId();

    Mtop mtopInstance = MtopProvider.getMtop();
    // Without an Mtop instance the call does nothing and no session is registered.
    if (mtopInstance != null) {
      mtopInstance.registerSessionInfo(sid, userId);
    }
  }

  public void setInAuthProgress(boolean closeLoginDialog) {
    // Written under the class lock; mtop reads this flag through RemoteLoginAdapter.b().
    synchronized (LazLoginService.class) {
      authInProgress = closeLoginDialog;
    }
  }

  /**
   * The holder class delays creating the singleton until getInstance first runs, and JVM class
   * initialization makes that creation happen exactly once.
   */
  private static final class InstanceHolder {
    private static final LazLoginService INSTANCE = new LazLoginService();
  }
}
