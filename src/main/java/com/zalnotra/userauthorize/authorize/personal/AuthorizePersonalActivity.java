/*
 * Shows the personal-authorization page that follows a login or registration, with a subscription
 * offer panel and a list of authorization items. onCreate reads the target URL, login status and
 * third-party registration source from the intent extras, then creates a presenter that gets this
 * activity both as its view and as the listener for model results. The presenter drives the page
 * back through onBindingData, onResult, the loading and error methods and closePage. Clicks and
 * the back key are passed to it as cancel, success, failure or subscribe calls. Leaving ends in
 * closeAuthorizePersonalActivity, which opens the target URL or falls back to default back
 * handling, after an optional biometric step for third-party registrations.
 */
package com.zalnotra.userauthorize.authorize.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.alvavia.android.login.widget.HtmlSupportTextView;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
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

import app.config.RomFeatures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizePersonalActivity extends LazActivity
    implements AuthorizeView, View.OnClickListener, AuthorizePersonalSimpModel.ModelResultListener {
  private static final String TAG = "AuthorizePersonalActivi";
  /**
   * Key for the button kind ("topbutton" or "keydown") in the skip-click tracking maps.
   */
  private static final String KEY_TYPE = "type";
  /**
   * Key under which the third-party tag goes into page properties and into click tracking.
   */
  private static final String KEY_REGISTER_TYPE = "register_type";
  private ConstraintLayout clyToolbar;
  private FontButton btSave;
  private RecyclerView recyclePersonal;
  private LoadingDialog lazLoadingDialog;
  private LinearLayout llyError;
  /**
   * Both containers start hidden and onBindingData shows just one of them, chosen by the build
   * variant.
   */
  private ConstraintLayout clyContent, newClyContent;
  private AuthorizeCallback mPresenter;
  /**
   * url is opened when the page closes, and an empty url means default back handling; status is
   * compared with "registerSuccess" and "loginSuccess" to pick the title.
   */
  private String url, status;
  private TextView edmTitle, btEdmSave;
  private TextView edmBtnSkip;
  /**
   * registerSuccessFromThird is the raw source name from the extras, and when it is non-empty
   * closePage adds the biometric step; thirdRegisterUtFrom is the short tag derived from it, left
   * null for any source onCreate does not recognise.
   */
  private String registerSuccessFromThird, thirdRegisterUtFrom;
  private HtmlSupportTextView edmSubTitle, edmBottomTips;
  /** 是否有优惠 */
  private boolean hasDiscount = true;

  /**
   * Filled from the "displayPicture" field of the model result; otherwise it keeps whatever the
   * layout sets.
   */
  private TUrlImageView ivBackground;

  @Override
  public String getPageSpmB() {
    return "authorize_personal";
  }

  @Override
  public String getPageName() {
    return "authorize_personal";
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without extras all three fields stay null, and every later check reads them through
    // TextUtils.isEmpty or equals with a literal, so null behaves as empty.
    if (getIntent() != null && getIntent().getExtras() != null) {
      url = getIntent().getExtras().getString("target_url");
      status = getIntent().getExtras().getString("status");
      registerSuccessFromThird =
          getIntent().getExtras().getString("registerSuccessFromThird");
    }
    // Maps the source name to a tag: either of the two GOOGLE account names gives "google",
    // FACEBOOK gives "fb", and any other name leaves the tag null.
    if (!TextUtils.isEmpty(registerSuccessFromThird)) {
      if (SocialAccount.GOOGLE.getName().equals(registerSuccessFromThird)
          || SocialAccount.GOOGLE_JWT.getName().equals(registerSuccessFromThird)) {
        thirdRegisterUtFrom = "google";
      } else if (SocialAccount.FACEBOOK.getName().equals(registerSuccessFromThird)) {
        thirdRegisterUtFrom = "fb";
      }
    }
    setContentView(R.layout.activity_authorize_personal);
    // Created after setContentView, and this activity is passed as both arguments, so presenter
    // and model report back here.
    mPresenter = new AuthorizePersonalSimpPresenterImpl(this, this);
    StatusBarHelper.setLightStatusBarIcons(this, true);
    // Registered in the shared login activity list here and removed in onDestroy, so the list does
    // not keep a destroyed page.
    LoginConstants.activities.add(this);
  }

  @Override
  public void initView() {
    clyToolbar = findViewById(R.id.cly_toolbar);
    btSave = findViewById(R.id.bt_save);
    recyclePersonal = findViewById(R.id.recycle_personal);
    llyError = findViewById(R.id.lly_error);
    clyContent = findViewById(R.id.cly_content);
    newClyContent = findViewById(R.id.new_cly_content);
    edmTitle = findViewById(R.id.edm_title);
    edmSubTitle = findViewById(R.id.edm_subTitle);
    btEdmSave = findViewById(R.id.bt_edm_save);
    edmBtnSkip = findViewById(R.id.edm_btn_skip);
    edmBottomTips = findViewById(R.id.edm_bottom_tips);
    ivBackground = findViewById(R.id.iv_font_background);
    // Vertical, non-reversed list; CommonAdapter gets its items later through onBindingData.
    recyclePersonal.setLayoutManager(new LinearLayoutManager(null, RecyclerView.VERTICAL, false));
    recyclePersonal.setAdapter(new CommonAdapter(this));
    btSave.setOnClickListener(this);
    clyToolbar.setOnClickListener(this);
    llyError.setOnClickListener(this);
    edmBtnSkip.setOnClickListener(this);
    btEdmSave.setOnClickListener(this);
    // Stays hidden until data arrives, so an empty frame does not show during loading.
    clyContent.setVisibility(View.GONE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the add in onCreate.
    LoginConstants.activities.remove(this);
  }

  @Override
  protected void onPause() {
    // The base class may hand back null, so a fresh map is used before the register tag is added.
    Map<String, String> pageProperties = getPageProperties();
    if (pageProperties == null) {
      pageProperties = new HashMap<>();
    }
    if (!TextUtils.isEmpty(thirdRegisterUtFrom)) {
      pageProperties.put(KEY_REGISTER_TYPE, thirdRegisterUtFrom);
    }
    // Updated before super.onPause so the properties are in place when the page pauses; nothing is
    // added when no tag was derived.
    updatePageProperties(pageProperties);
    super.onPause();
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
    // Each result is wrapped with its request code, result code and data and sent through the
    // platform-authenticator check, which forwards it to biometric handling only if the check
    // reports enabled.
    FidoClient.getInstance()
        .checkPlatformAuthenticator(
            new AuthorizePersonalActivityResultCallback(requestCode, resultCode, data));
  }

  @Override
  public void onBindingData(AuthorizeInfo authorizeInfo) {}

  @Override
  public void onBindingData(List<BaseDataItem<?, BaseViewHolder2>> list) {
    // Variant "a" shows the older content container; every other variant shows the new one.
    if ("a".equals(RomFeatures.getVariant())) {
      clyContent.setVisibility(View.VISIBLE);
      newClyContent.setVisibility(View.GONE);
    } else {
      clyContent.setVisibility(View.GONE);
      newClyContent.setVisibility(View.VISIBLE);
    }
    // A null list keeps the items already in the adapter.
    if (list != null) {
      ((CommonAdapter) recyclePersonal.getAdapter()).setDataItems(list);
    }
  }

  @Override
  public void onResult(JSONObject response) {
    // The model hands null when the answer has no content.displayContent.lastPage3rd: no discount.
    if (response == null) {
      // On an empty object every getString returns null, so the picture is left alone and the
      // no-discount branch below runs.
      response = new JSONObject();
    }
    // Button texts are set on every result, whichever branch follows.
    btEdmSave.setText(getResources().getString(R.string.arise_launcher_edm_subscribe_now));
    edmBtnSkip.setText(
        getResources().getString(R.string.arise_launcher_edm_continue_without_discount));
    String imageUrl = response.getString("displayPicture");
    if (!TextUtils.isEmpty(imageUrl)) {
      ivBackground.setImageUrl(imageUrl);
    }
    String displayDiscount = response.getString("displayDiscount");
    // The literal text "null" counts as no discount, the same as a missing or empty value.
    if (TextUtils.isEmpty(displayDiscount) || "null".equals(displayDiscount)) {
      // Defaults to true and is only ever cleared here, so one no-discount result stays in force
      // for later subscribe clicks.
      hasDiscount = false;
      edmTitle.setText(getResources().getString(R.string.arise_launcher_edm_stay_tuned));
      String title = response.getString("title");
      if (!TextUtils.isEmpty(title)) {
        edmSubTitle.setText(title);
      }
    } else {
      // With any other status, or none, the title keeps its layout text.
      if ("registerSuccess".equals(status)) {
        edmTitle.setText(getResources().getString(R.string.arise_launcher_edm_registered_successfully));
      } else if ("loginSuccess".equals(status)) {
        edmTitle.setText(getResources().getString(R.string.arise_launcher_edm_logged_successfully));
      }
      String subTitle = response.getString("title");
      if (!TextUtils.isEmpty(subTitle)) {
        // A missing boldKey becomes "", and indexOf("") is 0, so the span below covers zero
        // characters and changes nothing.
        String boldKey = LoginUtils.getSafeString("boldKey", "", response);
        // Highlight the bold key inside the subtitle
        SpannableString spannable = new SpannableString(subTitle);
        // For example, subtitle "Get 10% off now" with boldKey "10% off" gives start 4 and a
        // colored span from 4 to 11; a key not in the subtitle gives -1 and no span.
        int start = subTitle.indexOf(boldKey);
        if (start >= 0) {
          spannable.setSpan(
              new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colour_link_info)),
              start,
              start + boldKey.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        edmSubTitle.setText(spannable);
      }
    }

    // The two URLs are paired by position with the two link-text resources: terms first, privacy
    // second.
    edmBottomTips.setLinkedResText(
        R.string.arise_launcher_edm_subscribe_now_tips,
        new String[] {
          UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl(),
          UserAuthorizeMgr.getInstance().getPrivacyNoticeUrl()
        },
        new int[] {R.string.arise_launcher_edm_subscribe_now_tips_t_c,
            R.string.arise_launcher_edm_subscribe_now_tips_privacy_policy});
    // The subscribe button is shown only once a result has filled the panel.
    btEdmSave.setVisibility(View.VISIBLE);
  }

  public void toastEdmSubscribeSuccess() {}

  @Override
  public void openWebPage(String url) {}

  @Override
  public void closePage() {
    // Only a third-party registration goes through the authenticator check; every other case
    // closes at once.
    if (!TextUtils.isEmpty(registerSuccessFromThird)) {
      FidoClient.getInstance()
          .checkPlatformAuthenticator(
              new StatusCallback() {
                @Override
                public void onSelected(String s, boolean b) {}

                @Override
                public void onToggle(boolean b) {
                  // When the check reports a platform authenticator, biometric registration is
                  // offered first and the page closes afterwards; otherwise it closes now.
                  if (b) {
                    String keyHasBiometric =
                        LoginSPUtils.getInstance().getKeyHasBiometric();
                    LazLoginService.getInstance()
                        .getRestoreModel()
                        .checkAndRegisterBiometric(
                            AuthorizePersonalActivity.this,
                            false,
                            keyHasBiometric,
                            new StatusCallback() {
                              @Override
                              public void onSelected(String s, boolean b) {
                                // The page closes only from onSelected; onToggle and onDone of
                                // this inner callback leave it open.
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
    } else {
      closeAuthorizePersonalActivity();
    }
  }

  /**
   * Calls super.onBackPressed rather than this class's override, so closing does not track a
   * keydown click or call the presenter's onSuccess again.
   */
  private void closeAuthorizePersonalActivity() {
    try {
      if (TextUtils.isEmpty(url)) {
        super.onBackPressed();
      } else {
        Dragon.fromUrl(this, url).start();
      }
    } catch (Exception e) {
      // Navigation or back failures are logged with the exception message and do not propagate;
      // the page then stays open.
      MrvLogger.logError(
          TAG,
          com.ali.ha.fulltrace.a_2.a("closeAuthorizePersonalActivity--e:")
              .append(e.getMessage())
              .toString());
    }
  }

  @Override
  public void showLoading() {
    // One dialog is created lazily and reused for every later call.
    if (lazLoadingDialog == null) {
      lazLoadingDialog = new LoadingDialog(this);
    }
    lazLoadingDialog.show();
    // Hides the error view so a retry shows only the loading dialog.
    llyError.setVisibility(View.GONE);
  }

  @Override
  public void hideLoading() {
    if (lazLoadingDialog != null) {
      lazLoadingDialog.dismiss();
    }
  }

  @Override
  public void onFailed() {
    // Hides both content containers so the error view is the only content, whichever variant is
    // active.
    llyError.setVisibility(View.VISIBLE);
    clyContent.setVisibility(View.GONE);
    newClyContent.setVisibility(View.GONE);
  }

  @Override
  public void error(String error) {
    // Same layout change as onFailed; the error text is not shown.
    llyError.setVisibility(View.VISIBLE);
    clyContent.setVisibility(View.GONE);
    newClyContent.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    // One map is shared by the two branches that use it; its value is null when no third-party tag
    // was derived.
    HashMap<String, String> trackMap = new HashMap<>();
    int id = view.getId();
    if (id == R.id.bt_save) {
      // bt_save asks the presenter to cancel.
      mPresenter.onCancel();
    } else if (id == R.id.cly_toolbar) {
      ArrayMap<String, String> kvMap = new ArrayMap<>();
      kvMap.put(KEY_TYPE, "topbutton");
      // The top bar counts as a skip: it is tracked as "topbutton" and then reported to the
      // presenter as success.
      AuthorizeTracker.trackCookiesPersonal(
          "/buyer_user_authorize.cookies_personal.skip_click", "skip_button", null, kvMap);
      mPresenter.onSuccess();
    } else if (id == R.id.edm_btn_skip) {
      // Skipping the offer reports success with no subscription.
      trackMap.put(KEY_REGISTER_TYPE, thirdRegisterUtFrom);
      AuthorizeTracker.trackAuthorizePersonal("/authorize_personal.skip_click", trackMap);
      mPresenter.onSuccess();
    } else if (id == R.id.lly_error) {
      // Tapping the error view hands control to the presenter's onFailure.
      mPresenter.onFailure();
    } else if (id == R.id.bt_edm_save) {
      // Subscribe casts mPresenter to AuthorizePersonalSimpPresenterImpl, which holds because
      // onCreate built that type, and passes hasDiscount so the request reflects the offer shown.
      trackMap.put(KEY_REGISTER_TYPE, thirdRegisterUtFrom);
      AuthorizeTracker.trackAuthorizePersonal("/authorize_personal.btn_click", trackMap);
      ((AuthorizePersonalSimpPresenterImpl) mPresenter)
          .submitRegisterResult(thirdRegisterUtFrom, hasDiscount);
    }
  }

  @Override
  public void onBackPressed() {
    // Back is tracked as "keydown" on the same skip event the top bar uses.
    ArrayMap<String, String> kvMap = new ArrayMap<>();
    kvMap.put(KEY_TYPE, "keydown");
    AuthorizeTracker.trackCookiesPersonal(
        "/buyer_user_authorize.cookies_personal.skip_click", "skip_button", null, kvMap);
    // The presenter is told of success before navigation, and navigation follows regardless of
    // what onSuccess does.
    mPresenter.onSuccess();
    if (TextUtils.isEmpty(url)) {
      super.onBackPressed();
    } else {
      Dragon.fromUrl(this, url).start();
    }
  }
}
