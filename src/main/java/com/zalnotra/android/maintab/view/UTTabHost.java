/*
 * Tab host that reports bottom-bar navigation to the UT tracker. Before a tab change it sets an
 * spm-url property for the next page and calls skipNextPageBack. setCurrentTab builds that value
 * from the previous and new tab indexes, with lastTabIndex carrying the previous index between
 * calls. selectTabByName passes its caller's string through and maps a tab name to an index.
 * isTabLayoutSupported chooses between index layouts with five and four names.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;

/**
 * 支持埋点的 tabhost
 */
public class UTTabHost extends LazMainTabHost {

  /**
   * -1 until the first tab switch.
   */
  private int lastTabIndex = -1;

  public UTTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Any unlisted index, including 0, gives "homepage". When the layout check fails, index 1 is
   * "messages" and there is no wishlist name.
   */
  private static String getTabSpmName(int tabIndex) {
    String spmName = "homepage";
    if (isTabLayoutSupported()) {
      if (tabIndex == 1) {
        spmName = "category";
      } else if (tabIndex == 2) {
        spmName = "wishlist";
      } else if (tabIndex == 3) {
        spmName = "cart";
      } else if (tabIndex == 4) {
        spmName = "account";
      }
    } else {
      if (tabIndex == 1) {
        spmName = "messages";
      } else if (tabIndex == 2) {
        spmName = "cart";
      } else if (tabIndex == 3) {
        spmName = "account";
      }
    }
    return spmName;
  }

  /**
   * Unlisted names map to index 0, as does WISHLIST when the layout check fails. lastTabIndex is
   * updated before the parent call, so the next setCurrentTab reports this tab as its source. The
   * parent call does not run this class's setCurrentTab override.
   */
  public final void selectTabByName(String tab, String name) {
    UTTracker pageTracker = UTAnalytics.getInstance().getDefaultTracker();
    HashMap<String, String> map = new HashMap<>();
    String spmUrl = tab;
    map.put("spm-url", spmUrl);
    pageTracker.updateNextPageProperties(map);
    pageTracker.skipNextPageBack();
    int index = 0;
    if (isTabLayoutSupported()) {
      if (TextUtils.equals(name, "HOME")) {
        index = 0;
      } else if (TextUtils.equals(name, "CATEGORY")) {
        index = 1;
      } else if (TextUtils.equals(name, "WISHLIST")) {
        index = 2;
      } else if (TextUtils.equals(name, "CART")) {
        index = 3;
      } else if (TextUtils.equals(name, "ACCOUNT")) {
        index = 4;
      }
    } else {
      if (TextUtils.equals(name, "HOME")) {
        index = 0;
      } else if (TextUtils.equals(name, "CATEGORY")) {
        index = 1;
      } else if (TextUtils.equals(name, "CART")) {
        index = 2;
      } else if (TextUtils.equals(name, "ACCOUNT")) {
        index = 3;
      }
    }
    lastTabIndex = index;
    super.setCurrentTab(index);
  }

  @Override
  public void setCurrentTab(int currentTab) {

    if (lastTabIndex == -1) { // first switch: only remember the index
      lastTabIndex = currentTab;
    } else {
      // Both names are computed before lastTabIndex is overwritten, so the previous tab is
      // reported as the source.
      String lastTabSpm = getTabSpmName(lastTabIndex);
      String currentTabSpm = getTabSpmName(currentTab);
      this.lastTabIndex = currentTab;
      // For example, moving from index 0 to 3 with the layout check passing gives
      // "a2a4p.homepage.bottombar.cart".
      String spm = "a2a4p." + lastTabSpm + ".bottombar." + currentTabSpm;

      UTTracker pageTracker = UTAnalytics.getInstance().getDefaultTracker();
      HashMap<String, String> map = new HashMap<>();
      String spmUrl = spm;
      map.put("spm-url", spmUrl);
      pageTracker.updateNextPageProperties(map);
      pageTracker.skipNextPageBack();
    }
    super.setCurrentTab(currentTab);
  }

  public static boolean isTabLayoutSupported() {
    // Returns false only for the asus brand, matched case-insensitively through toLowerCase, on
    // release 4.4.2. An empty or null brand counts as supported.
    String brand = Build.BRAND;
    if (!TextUtils.isEmpty(brand)) {
      brand = brand.toLowerCase();
    }
    return !("asus".equals(brand) && "4.4.2".equals(Build.VERSION.RELEASE));
  }
}
