/*
 * Shows privacy policy and terms pages as two tabs of a ViewPager, each tab a
 * LazMyAccountWebFragment. Its URL comes from PolicyUrlProvider and its links are handled by a
 * PolicyInterceptor. After the pager is built, parseIntent2ViewPager picks the starting tab from
 * the intent. Four sources are applied in order, and each later one overrides the earlier: the
 * PAGE_TYPE_KEY extra, the form of the data URI, the path of a decoded "__original_url__", and
 * finally a "tab" query parameter. Each page selection is reported to TrackerSetup as a screen
 * view.
 */
package com.zalnotra.android.myaccount;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.myaccount.oldlogic.fragment.LazMyAccountWebFragment;
import com.zalnotra.android.myaccount.oldlogic.interceptor.PolicyInterceptor;
import com.zalnotra.android.myaccount.oldlogic.policies.PolicyPagerAdapter;
import com.zalnotra.android.myaccount.oldlogic.policies.PolicyPageListener;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.core.tracker.constants.TrackingScreenConstant;
import com.zalnotra.core.tracker.TrackerSetup;
import com.zaldelio.android.R;

import java.util.regex.Pattern;

public class LazMyAccountPolicyActivity extends LazActivity implements PolicyPageListener {

  /**
   * Tab indices; they must match the order in which setupViewPager adds the fragments.
   */
  public static final int PAGE_POLICIES = 0;

  public static final int PAGE_TERMS_AND_CONDITIONS = 1;

  public static final String PAGE_TYPE_KEY = "com.zalnotra.policies.PAGE_TYPE";

  private static final String TAG = "MyAccountPolicy";

  private TabLayout tabLayout;

  private ViewPager viewPager;

  private PolicyUrlProvider provider;

  /**
   * Matched anywhere in the decoded path to pick the terms tab.
   */
  public static final String TERMS_CONDITIONS = "terms-conditions";

  public static final String PRIVACY_KEY_WORD = "privacy-policy";
  public static final String TERMS_OF_USE_KEY_WORD = "terms-of-use";
  public static final String TERMS_CONDITION_KEY_WORD = "terms_mobile_ios";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_laz_my_account_policies);

    // Must come before setupViewPager, because creating the fragments reads URLs from the
    // provider.
    this.provider = PolicyUrlProvider.create(this);

    initViews();

    // The adapter has to be set before parseIntent2ViewPager calls setCurrentItem.
    setupViewPager();

    parseIntent2ViewPager();
  }

  private void initViews() {
    toolbar = (LazToolbar) findViewById(R.id.tool_bar);
    toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.CLOSE);
    toolbar.setTitle(R.string.my_account_policy_title);
    toolbar.initWithMenu(new ToolbarMenuHandler(this), 0);
    toolbar.applyThemeColors();

    tabLayout = (TabLayout) findViewById(R.id.myaccount_tab_layout);
    viewPager = (ViewPager) findViewById(R.id.myaccount_view_pager);
  }

  @Override
  public String getPageName() {
    return "page_policies";
  }

  @Override
  public String getPageSpmB() {
    return "policies";
  }

  public void parseIntent2ViewPager() {
    int tabIndex = PAGE_POLICIES;
    Bundle bundle = getIntent().getExtras();
    if (null != bundle) {
      tabIndex = bundle.getInt(PAGE_TYPE_KEY, PAGE_POLICIES);
    }
    Uri data = getIntent().getData();
    // Any data URI replaces the extra's value. An opaque URI such as "x:privacy_policy_mobile" or
    // any hierarchical URI gives 0, and any other opaque URI gives 1.
    if (null != data) {
      if ("privacy_policy_mobile".equals(data.getSchemeSpecificPart())) {
        tabIndex = PAGE_POLICIES;
      } else if (data.isHierarchical()) {
        tabIndex = PAGE_POLICIES;
      } else {
        tabIndex = PAGE_TERMS_AND_CONDITIONS;
      }
    }
    if (data != null && data.isHierarchical()) {
      try {
        String directUrl = data.getQueryParameter("__original_url__");
        if (!TextUtils.isEmpty(directUrl)) {
          String path = Uri.parse(IntentUtils.urlDecode(directUrl)).getPath();
          // matches() needs the whole path to match. "/a/privacy-policy/b" gives 0, but
          // "/policies/x" matches neither exact pattern. A null path throws, and the catch leaves
          // tabIndex unchanged.
          if (Pattern.compile(".*" + PRIVACY_KEY_WORD + ".*").matcher(path).matches()
              || Pattern.compile("/policies").matcher(path).matches()
              || Pattern.compile("/pol").matcher(path).matches()) {
            tabIndex = PAGE_POLICIES;
          } else if (Pattern.compile(".*" + TERMS_CONDITIONS + ".*").matcher(path).matches()
                     || Pattern.compile("/terms").matcher(path).matches()) {
            tabIndex = PAGE_TERMS_AND_CONDITIONS;
          }
        }
      } catch (Throwable ex) {
      }
    }
    // The "tab" parameter is applied last, so "policy" or "terms" overrides every earlier rule.
    // Any other value leaves tabIndex as it was.
    if (data != null && data.isHierarchical()) {
      try {
        String tabValue = data.getQueryParameter("tab");
        if (TextUtils.equals(tabValue, "policy")) {
          tabIndex = PAGE_POLICIES;
        } else if (TextUtils.equals(tabValue, "terms")) {
          tabIndex = PAGE_TERMS_AND_CONDITIONS;
        }
      } catch (Throwable ex) {
      }
    }
    setupTabPosition(tabIndex);
  }

  public void setupTabPosition(int position) {
    viewPager.setCurrentItem(position);
  }

  /**
   * Index 0 is privacy and index 1 is terms, matching PAGE_POLICIES and PAGE_TERMS_AND_CONDITIONS.
   */
  public void setupViewPager() {
    PolicyPagerAdapter adapter = new PolicyPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(createPolicyFragment(),getString(R.string.my_account_privacy_policy));
    adapter.addFragment(createTermsConditionFragment(),getString(R.string.my_account_term_condition));
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {
      }

      @Override
      public void onPageSelected(int i) {
        switch (i) {
          case 0:
            // Here this refers to the anonymous listener, not the activity.
            TrackerSetup.getInstance().trackScreen(TrackingScreenConstant.TrackerScreen.SCREEN_PRIVACY_POLICY, this);
            break;
          case 1:
            TrackerSetup.getInstance().trackScreen(TrackingScreenConstant.TrackerScreen.SCREEN_TERMS_CONDITIONS, this);
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
        // Selects the tab for the current page on every scroll state change, so the tab strip
        // follows swipes.
        tabLayout.getTabAt(viewPager.getCurrentItem()).select();
      }
    });
  }

  /**
   * Each fragment gets its own PolicyInterceptor, and its URL under the "__original_url__"
   * argument key that the web fragment reads.
   */
  private Fragment createTermsConditionFragment() {
    String termsUrl = provider.getTermsUrl();
    Bundle args = new Bundle();
    LazMyAccountWebFragment myAccountWebFragment = new LazMyAccountWebFragment();
    myAccountWebFragment.setInterceptor(new PolicyInterceptor(this));
    args.putString("__original_url__", termsUrl);
    myAccountWebFragment.setArguments(args);
    return myAccountWebFragment;
  }

  private Fragment createPolicyFragment() {
    String privacyUrl = provider.getPrivacyUrl();
    Bundle args = new Bundle();
    LazMyAccountWebFragment myAccountWebFragment = new LazMyAccountWebFragment();
    myAccountWebFragment.setInterceptor(new PolicyInterceptor(this));
    args.putString("__original_url__", privacyUrl);
    myAccountWebFragment.setArguments(args);
    return myAccountWebFragment;
  }
}
