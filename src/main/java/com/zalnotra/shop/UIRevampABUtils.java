/*
 * Picks shop page layouts, drawables and sizes from a static UI version string. "1" selects the v1
 * resources, and any other value, including the default "0", selects the originals.
 */
package com.zalnotra.shop;

import com.zaldelio.android.R;

/**
 * AB acess for UI revamp
 * */
public class UIRevampABUtils {
  /**
   * Shared by every caller in the process. It must not be null, because a switch on a null string
   * throws NullPointerException.
   */
  private static String uiVersion = "0";

  public static String getUiVersion() {
    return uiVersion;
  }

  public static void setUiVersion(String val) {
    uiVersion = val;
  }

  public static int getHeaderViewResource() {
    switch (uiVersion) {
      case "1":
        return R.layout.laz_shop_refresh_header_layout_v1;
      default:
        return R.layout.laz_shop_refresh_header_layout;
    }
  }

  public static int getShopBackgroundHeight() {
    switch (uiVersion) {
      case "1":
        return 183;
      default:
        return 150;
    }
  }

  public static int getSearchViewDarkBg() {
    switch (uiVersion) {
      case "1":
        return R.drawable.laz_shop_hp_search_view_dark_bg_v1;
      default:
        return R.drawable.laz_shop_hp_search_view_dark_bg;
    }
  }

  public static int getSearchViewLightBg() {
    // Returns the v1 light background whatever the version.
    return R.drawable.laz_shop_hp_search_view_light_bg_v1;
  }

  public static int getFollowBtnRadius(){
    switch (uiVersion) {
      case "1":
        return 30;
      default:
        return 3;
    }
  }
}
