/*
 * A simpler form of the personal-authorization page: one content container holding the
 * authorization list, with no subscription panel and no page-property or status handling. It reads
 * only the target URL from the intent, passes clicks to mPresenter and tracks skip clicks and the
 * back key the same way as AuthorizePersonalActivity. closePage always runs the
 * platform-authenticator check and an optional biometric registration before leaving. Leaving
 * opens the target URL or falls back to default back handling.
 */
package com.zalnotra.userauthorize.authorize.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.core.view.FontButton;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.AuthorizeView;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zalnotra.userauthorize.authorize.adapter.CommonAdapter;
import com.zaldelio.android.R;

import java.util.List;

public class AuthorizePersonalActivityBackUp extends LazActivity implements AuthorizeView ,View.OnClickListener{
  private static final String TAG = "AuthorizePersonalActivi";
  private ConstraintLayout clyToolbar;
  private FontButton btSave;
  private RecyclerView recyclePersonal;
  private LoadingDialog lazLoadingDialog;
  private LinearLayout llyError;
  private ConstraintLayout clyContent;
  private AuthorizeCallback mPresenter;
  /**
   * Target opened when the page closes; an empty value means default back handling.
   */
  private String url;


  @Override
  public String getPageSpmB() {
    // The spm B value differs from the page name returned below.
    return "authorize";
  }

  @Override
  public String getPageName() {
    return "authorize_personal";
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null && getIntent().getExtras() != null) {
      // Without extras url stays null, which later isEmpty checks treat as empty.
      url = getIntent().getExtras().getString("target_url");
    }
    setContentView(R.layout.activity_authorize_personal);
    StatusBarHelper.setLightStatusBarIcons(this, true);
    // Added to the shared login activity list here and removed in onDestroy.
    LoginConstants.activities.add(this);
  }

  @Override
  public void initView() {
    clyToolbar = findViewById(R.id.cly_toolbar);
    btSave = findViewById(R.id.bt_save);
    recyclePersonal = findViewById(R.id.recycle_personal);
    llyError = findViewById(R.id.lly_error);
    clyContent = findViewById(R.id.cly_content);

    // Vertical list whose items arrive through onBindingData.
    recyclePersonal.setLayoutManager(new LinearLayoutManager(null, RecyclerView.VERTICAL, false));
    recyclePersonal.setAdapter(new CommonAdapter(this));

    btSave.setOnClickListener(this);
    clyToolbar.setOnClickListener(this);
    llyError.setOnClickListener(this);

    // Hidden until onBindingData shows it.
    clyContent.setVisibility(View.GONE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LoginConstants.activities.remove(this);
  }

  @Override
  public boolean useDefaultToolBar() {
    return false;
  }

  @Override
  public boolean statusBarFullTransparent() {
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Sends each activity result through the platform-authenticator check, so biometric handling
    // sees it only when the check reports enabled.
    FidoClient.getInstance().checkPlatformAuthenticator(new AuthorizePersonalActivityBackUpResultCallback(requestCode, resultCode, data));
  }

  @Override
  public void onBindingData(AuthorizeInfo authorizeInfo) {

  }

  @Override
  public void onBindingData(List<BaseDataItem<?, BaseViewHolder2>> list) {
    // This page has a single container, so it is shown on every bind with no variant check.
    clyContent.setVisibility(View.VISIBLE);
    // A null list keeps the current items.
    if (list != null) {
      ((CommonAdapter) recyclePersonal.getAdapter()).setDataItems(list);
    }
  }

  @Override
  public void openWebPage(String url) {

  }

  @Override
  public void closePage() {
    // Unlike AuthorizePersonalActivity, the check runs on every close, with no third-party
    // condition.
    FidoClient.getInstance()
        .checkPlatformAuthenticator(
            new StatusCallback() {
              @Override
              public void onSelected(String s, boolean b) {}

              @Override
              public void onToggle(boolean b) {
                // If an authenticator is available, biometric registration runs first and the page
                // closes only from its onSelected; otherwise it closes at once.
                if (b) {
                  String keyHasBiometric =
                      LoginSPUtils.getInstance().getKeyHasBiometric();
                  LazLoginService.getInstance()
                      .getRestoreModel()
                      .checkAndRegisterBiometric(
                          AuthorizePersonalActivityBackUp.this,
                          false,
                          keyHasBiometric,
                          new StatusCallback() {
                            @Override
                            public void onSelected(String s, boolean b) {
                              closeAuthorizePersonalActivity();
                            }

                            @Override
                            public void onToggle(boolean b) {}

                            @Override
                            public void onDone() {}
                          });
                } else {
                  closeAuthorizePersonalActivity();
                }
              }

              @Override
              public void onDone() {}
            });
  }

  /**
   * Uses super.onBackPressed so closing skips this class's override and its tracking and presenter
   * call.
   */
  private void closeAuthorizePersonalActivity() {
    try {
      if (TextUtils.isEmpty(url)) {
        super.onBackPressed();
      } else {
        Dragon.fromUrl(this, url).start();
      }
    } catch (Exception e) {
      // Failures are logged and swallowed, which leaves the page open.
      MrvLogger.logError(
          TAG,
          com.ali.ha.fulltrace.a_2.a("closeAuthorizePersonalActivity--e:")
              .append(e.getMessage())
              .toString());
    }
  }


  @Override
  public void showLoading() {
    // Lazily creates one dialog and reuses it on later calls.
    if (lazLoadingDialog == null) {
      lazLoadingDialog = new LoadingDialog(this);
    }
    lazLoadingDialog.show();
    // Hides the error view while loading.
    llyError.setVisibility(View.GONE);
  }

  @Override
  public void hideLoading() {
    if (lazLoadingDialog != null) {
      lazLoadingDialog.dismiss();
    }
  }

  @Override
  public void error(String error) {
    // Shows the error view in place of the content; the error text is not displayed.
    llyError.setVisibility(View.VISIBLE);
    clyContent.setVisibility(View.GONE);
  }

  private static final String KEY_TYPE = "type";
  @Override
  public void onClick(View view) {
    int id = view.getId();
    // bt_save cancels; the top bar is tracked as a "topbutton" skip and reported as success; the
    // error view reports failure.
    if (id == R.id.bt_save) {
      mPresenter.onCancel();
    } else if (id == R.id.cly_toolbar) {
      ArrayMap<String , String> kvMap = new ArrayMap<>();
      kvMap.put(KEY_TYPE, "topbutton");
      AuthorizeTracker.trackCookiesPersonal("/buyer_user_authorize.cookies_personal.skip_click", "skip_button", null,kvMap);
      mPresenter.onSuccess();
    } else if (id == R.id.lly_error) {
      mPresenter.onFailure();
    }
  }

  @Override
  public void onBackPressed() {
    // Back is tracked as a "keydown" skip.
    ArrayMap<String , String> kvMap = new ArrayMap<>();
    kvMap.put(KEY_TYPE, "keydown");
    AuthorizeTracker.trackCookiesPersonal("/buyer_user_authorize.cookies_personal.skip_click", "skip_button", null,kvMap);
    // Success goes to the presenter only when one is set, and navigation below runs either way.
    if (mPresenter != null) {
      mPresenter.onSuccess();
    }
    if (TextUtils.isEmpty(url)) {
      super.onBackPressed();
    } else {
      Dragon.fromUrl(this, url).start();
    }
  }

}
