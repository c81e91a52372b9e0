/*
 * Full-screen host that shows the cookie choice UI by placing a CookiesChooseFragment into its
 * container on a white window with a light status bar.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zaldelio.android.R;

public class CookieChooseActivity extends LazActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView comes before the replace, because the container view must exist when the
    // fragment transaction runs.
    this.setSkipActivity(true);
    this.setContentView(R.layout.activity_cookie_choose);
    this.getWindow().setBackgroundDrawableResource(R.drawable.bg_white);
    StatusBarHelper.setLightStatusBar(this);

    // 构建cookie选择UI
    CookiesChooseFragment cookiesChooseFragment = new CookiesChooseFragment();
    // replace swaps out any fragment already in the container. On each onCreate this commits a new
    // CookiesChooseFragment with no tag.
    this.getSupportFragmentManager().beginTransaction().replace(R.id.activity_launcher_cookie_choose, cookiesChooseFragment, null).commit();
  }

  @Override
  public String getPageName() {
    // No page name or spm value is reported for this screen; both getters return null.
    return null;
  }

  @Override
  public String getPageSpmB() {
    return null;
  }
}
