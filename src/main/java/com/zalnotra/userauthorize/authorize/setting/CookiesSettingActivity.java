/*
 * Hosts the privacy settings page and acts as the CookiesView that the presenter drives. onCreate
 * sets the layout before it creates the presenter, because the presenter's constructor calls
 * initView, which looks up views in that layout, and then starts loading. The back key and the
 * toolbar back button both log a tracking event and hand control to the presenter's onCancel,
 * which either closes the page or uploads changes first; the page actually closes through
 * closePage. The error layout doubles as a retry button.
 */
package com.zalnotra.userauthorize.authorize.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.component.searchbar.HeaderToolbar;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zalnotra.userauthorize.authorize.adapter.CommonAdapter;
import com.zalnotra.userauthorize.authorize.cookie.CookiesView;
import com.zaldelio.android.R;

import java.util.List;

public class CookiesSettingActivity extends LazActivity implements CookiesView, View.OnClickListener {

  @SuppressWarnings("unused")
  private static final String TAG = "CookiesSettingActivity";

  private AuthorizeCallback mPresenter;

  private RecyclerView recycleCookies;
  private LoadingDialog lazLoadingDialog;
  private LinearLayout llyError;
  private HeaderToolbar headerToolbar;
  private FontTextView tvError;

  @Override
  public void initView() {
    updateStatusToolBarWhiteBackgroundDarkForeground();
    recycleCookies = findViewById(R.id.recycle_cookies);
    headerToolbar = findViewById(R.id.headerToolbar);
    headerToolbar.removeSearchBox();
    headerToolbar.bindToolbar(this,0);
    headerToolbar.setTitle(getResources().getString(R.string.myaccount_name_privacy_protection));
    tvError = findViewById(R.id.tv_error);
    llyError = findViewById(R.id.lly_error);
    recycleCookies = findViewById(R.id.recycle_cookies);

    llyError.setOnClickListener(this);
    recycleCookies.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
    recycleCookies.setAdapter(new CommonAdapter(this));
    lazLoadingDialog = new LoadingDialog(this);
  }

  private void goBack() {
    mPresenter.onCancel();
  }
  @Override
  public void closePage() {
    // Calls the superclass back handling directly, because this class's own onBackPressed would
    // route back to the presenter instead of closing.
    super.onBackPressed();
  }

  @Override
  public void error(String msg) {
    llyError.setVisibility(View.VISIBLE);
    recycleCookies.setVisibility(View.GONE);
    // The displayed text is always the generic message; msg goes only to tracking.
    tvError.setText(R.string.error_something_went_wrong);
    AuthorizeTracker.exposeCookiesSettingError(msg);
  }

  @Override
  public String getPageName() {
    return "authorize_setting";
  }

  @Override
  public String getPageSpmB() {
    return "setting";
  }

  @Override
  public void hideLoading() {
    if (lazLoadingDialog != null) {
      lazLoadingDialog.dismiss();
    }
  }

  /**
   * Does not call super, so the page stays open until the presenter decides to close it.
   */
  @Override
  public void onBackPressed() {
    ArrayMap<String, String> arrayMap = new ArrayMap<>();
    arrayMap.put("type","keydown");
    AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.cookies_setting.back_button_click", "back_button", null,
            arrayMap);
    goBack();
  }

  @Override
  public void onBindingData(AuthorizeInfo authorizeInfo) {
  }

  @Override
  public void onBindingData(List< BaseDataItem< ?, BaseViewHolder2 > > dataItems) {
    // Adapter updates are posted to the UI thread, while the exposure event below is logged right
    // away, even when dataItems is null.
    TaskExecutor.postUi(new Runnable() {
      @Override
      public final void run() {
        if(dataItems != null) {
          recycleCookies.setVisibility(View.VISIBLE);
          CommonAdapter adapter = (CommonAdapter) recycleCookies.getAdapter();
          adapter.setDataItems(dataItems);
        }
      }
    });
      AuthorizeTracker.exposeCookiesSetting();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.lly_error) {
      // Tapping the error layout reloads the settings.
      mPresenter.onFailure();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cookies_setting);
    mPresenter = new AuthorizeSettingPresenterImpl(this);
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed and cleared here, so a later hideLoading finds null and does
    // nothing, while showLoading would build a new dialog.
    if (lazLoadingDialog != null) {
      lazLoadingDialog.dismiss();
      lazLoadingDialog = null;
    }

    super.onDestroy();
  }

  @Override
  public void onNavigationClick(View v) {
    ArrayMap<String, String> arrayMap = new ArrayMap<>();
    arrayMap.put("type","topbutton");
    AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.cookies_setting.back_button_click", "back_button", null,
            arrayMap);
    goBack();
    super.onNavigationClick(v);
  }

  @Override
  public void openWebPage(String url) {
    // Empty or null URLs are ignored.
    if (!TextUtils.isEmpty(url)) {
      Dragon.fromUrl(this, url).start();
    }
  }

  @Override
  public void showLoading() {
    // Hides the error layout so that a retry shows only the loading dialog.
    llyError.setVisibility(View.GONE);
    if (lazLoadingDialog == null) {
      lazLoadingDialog = new LoadingDialog(this);
    }
    lazLoadingDialog.show();
  }

  @Override
  public void updateCookieViewCheckState(int checkState) {
  }

  /**
   * Relies on mPresenter being the AuthorizeSettingPresenterImpl created in onCreate.
   */
  @Override
  public void updateCookieViewCheckState(boolean checked) {
    ((AuthorizeSettingPresenterImpl)mPresenter).updateHintSwitch(checked);
  }
}
