/*
 * Reads the shake feature's settings from the lazandroid_interaction_config namespace: an on/off
 * switch for each country, an activity blacklist and a list of trigger pages. The two list getters
 * split a comma-separated config value and fall back to the built-in default arrays when the value
 * is empty or the lookup throws. isBlackPage matches an activity name against the blacklist. Every
 * method swallows its exceptions silently and gives false or the defaults.
 */
package com.zalnotra.android.interaction.shake.config;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.orange.OrangeConfig2;
import com.zalnotra.android.interaction.utils.StringUtils2;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class ShakeOrangeConfig extends OrangeConfig2 {

  /**
   * Namespace for every key here; isShakeEnabled declares a local named key, so it refers to this
   * field as ShakeOrangeConfig.key.
   */
  private static final String key = "lazandroid_interaction_config";

  private static final String shakeSwitchKey = "ShakeSwitch";

  private static final String blackActivityListKey = "BlackActivityList";

  private static final String triggerKey = "triggerPages";

  private static final String[] defaultBlackActivities = new String[]{
    "EnterActivity",                     // app初始界面
    "SplashVideoActivity",               // splash
    "MainTabActivity"           // 首页loading
  };

  private static final String[] defaultTriggerPages = new String[]{
          "LazHomePageMainFragment",
          "AriseSecondFloorFragment",
          "CategoryFragment",
          "AriseWishlistFragment",
          "AriseShoppingCartFragment",
          "LazMyAccountFragment",
          "LazadaRocketWebActivity",
          "MrvDetailActivity",
          "SearchActivePageActivity",
          "SearchResultActivity",
          "SearchInShopActivePageActivity",
          "SearchInShopResultPageActivity",
          "MUSPageActivity",
          "RemoteMuiseActivity",
          "SubCategoryActivity",
          "CategoryPageActivity",
          "SettingActivity",
          "AddressListActivity",
          "AddressFormActivity",
          "PreferenceActivity",
          "CookiesSettingActivity",
          "LazUserFeedbackActivity",
          "LazShippingToolActivity",
          "LazMsgCenterActivity",
          "LazOrderManagerActivity",
          "LazOrderDetailActivity",
          "LazDeliveryDetailActivity",
          "MessageListActivity",
          "LazShopDetailActivity"
  };

  /**
   * Each entry is trimmed before isMatch, so spaces after commas in the config do not block a
   * match. An exception gives false.
   */
  public static boolean isBlackPage(String activityName) {
    boolean inBlack = false;
    try {
      String[] blackActivityList = getBlackActivityList();
      if (blackActivityList != null && blackActivityList.length != 0) {
        for (String config : blackActivityList) {
          config = config == null ? null : config.toString().trim();
          if (StringUtils2.isMatch(activityName, config)) {
            return true;
          }
        }
      }
    } catch (Exception e) {}
    return inBlack;
  }

  public static boolean isShakeEnabled() {
    boolean isShakeEnabled = false;
    try {
      Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();

      String key;
      // Both environment branches build the same key, ShakeSwitch_ plus the country code, so code
      // XX gives ShakeSwitch_XX.
      if (LazUserMtopUtils.getEnvMode() == EnvModeEnum.TEST || LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE) {
        key = shakeSwitchKey + "_" + country.getCode();
      } else {
        key = shakeSwitchKey + "_" + country.getCode();
      }
      // The default "1" means shake is on when no value is configured; any other value turns it
      // off, and an exception also gives false.
      String config = OrangeConfig2.getConfig(ShakeOrangeConfig.key, key, "1", false);

      if (StringUtils2.isEqual("1", config)) {
        isShakeEnabled = true;
      }
    } catch (Exception e) {}
    return isShakeEnabled;
  }

  public static String[] getBlackActivityList() {
    try {
      String triggerActivity = OrangeConfig2.getConfig(key, blackActivityListKey, null, true);
      a_2.n("ShakeOrangeConfig", "checkIsBlackPage:"+triggerActivity);
      if (!StringUtils2.isEmpty(triggerActivity)) {
        // Split without trimming; isBlackPage trims each entry itself.
        return triggerActivity.split(",");
      }
    } catch (Exception e) {}
    // Returns the shared default array itself, so callers must not modify it.
    return defaultBlackActivities;
  }

  public static String[] getTriggerPages() {
    try {
      String triggerPages = OrangeConfig2.getConfig(key, triggerKey, null, true);
      a_2.n("ShakeOrangeConfig", "triggerPage:"+triggerPages);
      if (!StringUtils2.isEmpty(triggerPages)) {
        // Entries keep any surrounding spaces, since nothing here trims them.
        return triggerPages.split(",");
      }
    } catch (Exception e) {}
    return defaultTriggerPages;
  }
}
