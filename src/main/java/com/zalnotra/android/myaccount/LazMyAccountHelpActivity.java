/*
 * Shows the help center in a LazMyAccountWebFragment. The URL comes from the "__original_url__"
 * query parameter of the launching intent's data, after URL-decoding and an http-scheme check. If
 * that yields nothing, the country's base host from ConstantCache and "/helpcenter" are passed to
 * a helper instead. The resulting URL always goes through UrlInterceptorUtils.sanitize and is
 * stored in the fragment's arguments under the same key. The fragment gets a
 * HelpCenterInterceptor, and the fragment field is kept so that onActivityResult can forward
 * results to it.
 */
package com.zalnotra.android.myaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.myaccount.constant.ConstantCache;
import com.zalnotra.android.myaccount.oldlogic.fragment.LazMyAccountWebFragment;
import com.zalnotra.android.myaccount.oldlogic.interceptor.HelpCenterInterceptor;
import com.zalnotra.android.myaccount.oldlogic.interceptor.UrlInterceptorUtils;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.IntentUtils;
import com.zaldelio.android.R;

public class LazMyAccountHelpActivity extends LazActivity {

  private static final String TAG = "HelpCenter";

  private static final String FRAGMENT_TAG = "FRAGMENT_WEB";

  LazMyAccountWebFragment fragment;

  /**
   * An empty or rejected intent URL gives null from getIntentUrl, which sends control to the
   * country fallback branch.
   */
  private String getLoadingUrl() {
    String url = getIntentUrl();
    if (TextUtils.isEmpty(url)) {
      Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
      url = android.taobao.windvane.embed.a_2.a(ConstantCache.cache.get(country), "/helpcenter");
    }
    return UrlInterceptorUtils.sanitize(url);
  }

  private String rewriteUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    // A URL with no scheme, such as "help/page", makes getScheme return null, so this call throws.
    // getIntentUrl catches that and returns null.
    boolean matches = scheme.startsWith("http");
    if (!matches) {
      android.taobao.windvane.extra.uc.a_2.b("Url scheme mismatch: ", url, TAG);
      return null;
    } else {
      return url;
    }
  }

  /**
   * Every failure leads to null: no intent, no data, an empty parameter, a decode error or a
   * rejected scheme. This lets getLoadingUrl fall back to the built URL.
   */
  private String getIntentUrl() {
    Intent intent = getIntent();
    if (intent != null && intent.getData() != null) {
      try {
        String key = "__original_url__";
        String url = intent.getData().getQueryParameter(key);
        if (!TextUtils.isEmpty(url)) {
          return rewriteUrl(IntentUtils.urlDecode(url));
        }
      } catch (Throwable th) {
        // ignore error.
      }
    }
    return null;
  }

  @Override
  public int toolbarMenuId() {
    return 0;
  }

  @Override
  public boolean useDefaultToolBar() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_laz_my_account_help);

    initViews();

    loadContent();

    StatusBarHelper.setStatusBarDefault(this);
  }

  private void initViews() {
    toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
    toolbar.setTitle(R.string.my_account_help_center_title);
    toolbar.applyThemeColors();
    toolbar.styleTitle();
  }

  @Override
  public String getPageName() {
    return "page_help_center";
  }

  @Override
  public String getPageSpmB() {
    return "help_center";
  }

  /**
   * onCreate calls this on every creation. replace under FRAGMENT_TAG therefore swaps out any
   * restored fragment for a new one, so the fragment field points at the fragment actually shown.
   */
  private void loadContent() {
    Bundle args = new Bundle();
    args.putString("__original_url__", getLoadingUrl());
    fragment = new LazMyAccountWebFragment();
    fragment.setArguments(args);
    fragment.setInterceptor(new HelpCenterInterceptor(this));
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(R.id.content_container, fragment, FRAGMENT_TAG);
    // commitAllowingStateLoss does not throw if the state has already been saved, unlike commit().
    ft.commitAllowingStateLoss();
  }

  /**
   * Results are passed on to the web fragment by hand. Before loadContent has run, the field is
   * null and only super receives them.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
