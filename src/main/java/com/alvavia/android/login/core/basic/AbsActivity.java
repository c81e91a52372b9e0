/*
 * Base login screen that builds a presenter, layout and toolbar in onCreate, shows a shared
 * loading dialog and toasts, and sends every close through one path. onCreate registers the
 * activity in the static LoginConstants.activities list, and onDestroy removes it and detaches the
 * presenter's view. Back press and both closeWith methods set a result and call close. close hides
 * the keyboard and then finishes, either at once or after a delay in a web container. When a
 * platform biometric authenticator is reported, it first offers biometric registration.
 */
package com.alvavia.android.login.core.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.user.activity.LoginActivity;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;

import java.util.List;

public abstract class AbsActivity<T extends AbsPresenter> extends LazActivity implements IView {

  public static final String TAG = "AbsActivity";
  /**
   * Built in onCreate by buildPresenter and null until then, so onActivityResult and onDestroy
   * check it before use.
   */
  public T mPresenter;

  /**
   * Read from the launch intent's "sign_up_title" extra; stays null when the intent has no extras.
   */
  protected String sign_up_title;
  /**
   * Created lazily by showLoading and reused for every later show and dismiss.
   */
  protected LoadingDialog loadingDialog;

  /**
   * 获取layout id 值
   */
  public abstract int getLayoutResId();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // extractData runs before buildPresenter so a subclass can read intent data into fields the
    // presenter constructor may use. The presenter exists before initViews, so views can bind to
    // it.
    extractData();
    mPresenter = buildPresenter(savedInstanceState);
    setContentView(getLayoutResId());
    if (getIntent() != null && getIntent().getExtras() != null) {
      sign_up_title = getIntent().getExtras().getString("sign_up_title");
    }
    initToolbar();
    initViews();
    // startProcess runs only on a fresh start; when the system recreates the activity with saved
    // state it is skipped, so the flow is not restarted.
    if (savedInstanceState == null) {
      startProcess();
    }
    StatusBarHelper.setLightStatusBarIcons(this, true);
    // This pairs with the removal in onDestroy; biometricCloseAbsActivity reads this list to pick
    // the newest registered screen and to finish all of them.
    LoginConstants.activities.add(this);
  }

  /**
   * 初始化工具栏
   */
  protected void initToolbar() {
    // When useDefaultToolBar is false, the inherited toolbar is left unstyled.
    if (useDefaultToolBar()) {
      toolbar.applyThemeColors();
      toolbar.setTitle("");
      toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
      updateStatusToolBarWhiteBackgroundDarkForeground();
    }
  }

  /**
   * 构造Presenter实例
   */
  public abstract T buildPresenter(Bundle savedInstanceState);

  protected void extractData() {

  }

  /**
   * 初始化 Views
   */
  public abstract void initViews();

  /**
   * 开始处理流程
   */
  public abstract void startProcess();

  @Override
  public void showLoading() {
    // The dialog is created once with this activity as its context; the isShowing check stops a
    // repeated call from showing it again.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(getViewContext());
    }
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  @Override
  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void showToast(String message) {
    // Null or empty messages are ignored; the toast is built on the application context rather
    // than this activity.
    if (!TextUtils.isEmpty(message)) {
      ToastBuilder toastBuilder = new ToastBuilder();
      toastBuilder.setMessage(message);
      toastBuilder.build(LazGlobal.application).show(null);
    }
  }

  @Override
  public Context getViewContext() {
    return this;
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results fan out in order: the presenter, then the restore model's biometric registration
    // handler, then every fragment in the support fragment manager. Each receives the same request
    // and result codes.
    if (mPresenter != null) {
      mPresenter.onActivityResult(requestCode, resultCode, data);
    }
    LazLoginService.getInstance().getRestoreModel().handleBiometricRegisterResult(requestCode, resultCode, data);
    // Fragments are called directly, so each one sees every result, whatever request code it used.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (int i = 0; i < fragments.size(); i++) {
      fragments.get(i).onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * 返回键被按下，调用{@code #closeWithResultCancel()}
   */
  @Override
  public void onBackPressed() {
    // Replaces the default back behaviour, so back always sets RESULT_CANCELED and goes through
    // close instead of finishing directly.
    closeWithResultCancel();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering keeps the static list from holding destroyed activities; clearView drops the
    // presenter's weak view reference, so later getView calls return null.
    LoginConstants.activities.remove(this);
    if (mPresenter != null) {
      mPresenter.clearView();
    }
  }

  /**
   * 关闭当前Activity
   */
  @Override
  public void close() {
    // The keyboard is hidden through the focused view's window token before any finish; with no
    // focused view this step is skipped.
    View currentFocus = getCurrentFocus();
    if (currentFocus != null) {
      IBinder windowToken = currentFocus.getWindowToken();
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null) {
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
      }
    }
    //生物识别登录逻辑（如果生物识别登录成功，将所有打开的页面close）
    FidoClient.getInstance();
    // Fido2 support is detected by whether androidx.biometric.Fido2ApiClient can be loaded; a
    // ClassNotFoundException leaves the flag false.
    boolean fido2ApiSupported = false;
    try {
      Class.forName("androidx.biometric.Fido2ApiClient");
      fido2ApiSupported = true;
    } catch (ClassNotFoundException e) {
    }
    FidoClient.getInstance();
    boolean googlePlayServicesAvailable =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    MrvLogger.logInfo(TAG, "fido2ApiSupported: " + fido2ApiSupported + "   googlePlayServicesAvailable:" + googlePlayServicesAvailable);
    // When the class is missing, or when Play services report SUCCESS, the activity goes straight
    // to delayFinishWhenWebContainer. Only when the class exists and Play services are unavailable
    // is the platform authenticator queried, and finishing then waits for its asynchronous
    // callback.
    if (fido2ApiSupported) {//表示支持fido2Api
      if (googlePlayServicesAvailable) {//表示谷歌服务是可用的
        delayFinishWhenWebContainer();
      } else {
        // Only onCallback acts here; onSelected and onCancel do nothing for this query.
        FidoClient.getInstance().checkPlatformAuthenticator(new StatusCallback() {
          @Override
          public void onCallback(boolean isSupport) {
            MrvLogger.logInfo(TAG, "onCallback__");
            if (isSupport) { //当前环境包含可用生物识别
              biometricCloseAbsActivity();
            } else {
              delayFinishWhenWebContainer();
            }
          }

          @Override
          public void onSelected(String msg, boolean isSelectAll) {
          }

          @Override
          public void onCancel() {
          }
        });
      }
    } else {
      delayFinishWhenWebContainer();
    }
  }

  /**
   * 生物识别登录逻辑（如果生物识别登录成功，将所有打开的页面close）
   */
  private void biometricCloseAbsActivity() {
    try {
      // Registration is offered only when no one-click or biometric login has happened yet and at
      // least one activity is registered. The last entry, the most recently registered screen,
      // hosts the prompt. Otherwise, or on any exception, the activity finishes through
      // delayFinishWhenWebContainer.
      if (!LoginActivity.oneClickOrBiometricLoginFlag && !LoginConstants.activities.isEmpty()) {
        String keyHasBiometric = LoginSPUtils.getInstance().getKeyHasBiometric();
        LazLoginService.getInstance().getRestoreModel().checkAndRegisterBiometric(LoginConstants.activities.get(LoginConstants.activities.size() - 1), false, keyHasBiometric, new StatusCallback() {
          @Override
          public void onCallback(boolean isSupport) {
          }

          @Override
          public void onSelected(String msg, boolean isSelectAll) {
            AppLogger.log("FidoBiometricUtils", "msg -> " + msg);
            // Only onSelected finishes anything. When the user is logged in, every registered
            // login activity is finished; otherwise only this one is, and earlier screens stay
            // open.
            if (LazAccountProvider.getInstance().isLoggedIn()) {
              for (LazActivity lazActivity : LoginConstants.activities) {
                lazActivity.finish();
              }
            } else {
              finish();
            }
          }

          @Override
          public void onCancel() {
          }
        });
      } else {
        delayFinishWhenWebContainer();
      }
    } catch (Exception e) {
      MrvLogger.reportException("login", "AbsActivity.biometricCloseAbsActivity", e);
      delayFinishWhenWebContainer();
    }
  }

  private void delayFinishWhenWebContainer() {
    String bizScene = BizSceneManager.getInstance().getBizScene();
    // In the WebContainer scene, finish is posted 200 ms later on the UI thread through
    // ActivityTaskRunnable with code 0. Any other scene, including a null one, finishes at once.
    if (TextUtils.equals(bizScene, "WebContainer")) {
      TaskExecutor.postUiDelayed(200, new ActivityTaskRunnable(AbsActivity.this, 0));
    } else {
      finish();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The presenter is only notified; onSaveState takes no Bundle, so nothing is written into
    // outState here.
    if (mPresenter != null) {
      mPresenter.onSaveState();
    }
  }

  @Override
  public String getPageSpmB() {
    // Returns null for page tracking unless a subclass overrides it; getPageName below does the
    // same.
    return null;
  }

  @Override
  public String getPageName() {
    return null;
  }

  @Override
  public boolean statusBarFullTransparent() {
    return true;
  }

  @Override
  public void closeWithResultOk() {
    // setResult must come before close, because close may finish the activity and the result is
    // delivered when it finishes.
    setResult(RESULT_OK);
    close();
  }

  public void closeWithResultCancel() {
    setResult(RESULT_CANCELED);
    close();
  }
}
