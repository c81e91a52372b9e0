/*
 * Shared homepage header state held in static fields (tab bar height, whether the USP row is
 * shown, current header height, scroll distance and selected index), plus pixel heights for the
 * header computed from the status bar and adapt-size dimension resources. Setters and getters only
 * store and return values, so readers see 0 or false until some caller sets them, and nothing
 * synchronizes access.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Context;

import com.zaldelio.android.R;

import org.jetbrains.annotations.NotNull;

/**
 * 首页 Header 工具
 */
public class HPHeaderUtils {

  private static int tabBarHeight = 0;
  private static boolean hasUsp = false;
  private static int currentHeight = 0;
  private static int scrollDistance = 0;
  private static int currentIndex = 0;

  public static int getTabBarHeight() {
    return tabBarHeight;
  }

  public static void setTabBarHeight(int tabBarHeight) {
    HPHeaderUtils.tabBarHeight = tabBarHeight;
  }

  public static boolean hasUsp() {
    return hasUsp;
  }

  public static void setHasUsp(boolean hasUsp) {
    HPHeaderUtils.hasUsp = hasUsp;
  }

  /**
   * Stores the latest scrollY as the distance, overwriting rather than accumulating.
   */
  public static void onHeaderScroll(int scrollY) {
    HPHeaderUtils.scrollDistance = scrollY;
  }

  public static int getScrollDistance() {
    return scrollDistance;
  }

  public static void setCurrentIndex(int index) {
    HPHeaderUtils.currentIndex = index;
  }

  public static int getCurrentIndex() {
    return currentIndex;
  }

  public static int getsCurrentHeight() {
    return currentHeight;
  }

  public static void setCurrentHeight(int currentHeight) {
    HPHeaderUtils.currentHeight = currentHeight;
  }

  public static int getStatusBarHeight(@NotNull Context context) {
    return ScreenUtils.getStatusBarHeight(context);
  }

  /**
   * 获取首页Header高度: 包括状态栏
   */
  public static int getSearchBoxHeight(@NotNull Context context) {
    // Status bar height plus the adapted size of laz_ui_adapt_60dp; getSearchBoxHeightWithUsp
    // computes the same sum with laz_ui_adapt_90dp.
    int statusBarHeight = getStatusBarHeight(context);
    int searchBoxHeight = ScreenUtils
        .getAdaptSizePx(context, R.dimen.laz_ui_adapt_60dp);
    return statusBarHeight + searchBoxHeight;
  }

  public static int getSearchBoxHeightWithUsp(@NotNull Context context) {
    int statusBarHeight = getStatusBarHeight(context);
    int searchBoxHeight = ScreenUtils.getAdaptSizePx(context, R.dimen.laz_ui_adapt_90dp);
    return statusBarHeight + searchBoxHeight;
  }

  public static int getUspHideDistance(Context context) {
    return ScreenUtils.ap2px(context, 36.0f);
  }

}
