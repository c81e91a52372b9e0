/*
 * Decides, from blocked-page lists carried inside a push payload, whether the current screen
 * should count as blocked for mission UI, and reads mission layout positions, a sync token and
 * timeouts from the lazandroid_mission_config namespace. isBlackPage and isNotJumpBlackPage read
 * their lists from the payload's blocked config on every call, and jsonArrayToStringArray turns
 * the JSON arrays into string arrays; nothing is cached between calls. A screen is matched in turn
 * by fragment name, by the web fragment's current URL path or by fragment tags, and then by
 * activity simple name. The config getters report and swallow their failures and fall back to 0,
 * null or the caller's default.
 */
package com.zalnotra.android.interaction.shake.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.accspush.AccsPushBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.orange.OrangeConfig2;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity;
import com.zalnotra.android.lazadarocket.fragment.DefaultRocketWebFragment;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MissionOrangeConfig extends OrangeConfig2 {

  /**
   * Shared empty list used when the payload has no blocked config, so the activity loop is skipped
   * and the method returns false.
   */
  private static final String[] noBlackActivities = new String[0];

  /**
   * 默认的不直接跳转页面路径，url 包含其中任一路径即匹配
   */
  private static final String[] defaultNotJumpPaths = new String[]{
      // 激励金币页面
      "marketing/my-coins",
  };

  /**
   * Returns true when the page is blocked. A non-empty fragmentName is checked only against
   * blackFragmentList and returns at once, so the activity list is never consulted in that case.
   * Otherwise the fragment checks run for LazadaRocketWebActivity or EnterActivity, and the
   * activity-name check follows only when they give false. With no payload or no blocked config,
   * every list is empty and the result is false.
   */
  public static boolean isBlackPage(Activity activity, String fragmentName, AccsPushBean accsPushBean) {
    boolean inBlack = false;
    a_2.n("MissionOrangeConfig", "checkIsBlackPage---fragmentName:" + fragmentName + "---activity:" + activity);
    if (!TextUtils.isEmpty(fragmentName)) {
      String[] blackFragmentList;
        if (accsPushBean != null && accsPushBean.getBlockedConfig() != null) {
          JSONArray jsonArray = accsPushBean.getBlockedConfig().getJSONArray("blackFragmentList");
          blackFragmentList = jsonArrayToStringArray(jsonArray);
        } else {
          blackFragmentList = new String[0];
        }

      // List.contains uses exact, case-sensitive equality, so the name CartFragment matches only
      // an entry written exactly CartFragment.
      inBlack = Arrays.asList(blackFragmentList).contains(fragmentName);
      a_2.n("MissionOrangeConfig", "checkIsBlackPage---fragmentName:" + fragmentName + "---blackFragmentList:" + Arrays.asList(blackFragmentList));
      return inBlack;
    } else {
      if (activity instanceof LazadaRocketWebActivity) {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager != null) {
          try {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            a_2.n("MissionOrangeConfig", "fragmentList:" + fragmentList.size());
            if (!fragmentList.isEmpty()) {
              for (Fragment fragment : fragmentList) {
                String tag = fragment.getTag();
                a_2.n("MissionOrangeConfig", "fragment:" + tag + "---" + fragment.getClass().getSimpleName() + "---:" + fragment.isAdded());
                // Only a fragment tagged FRAGMENT_WEB that is a DefaultRocketWebFragment is
                // inspected; any other fragment leaves inBlack unchanged.
                if (TextUtils.equals(tag, "FRAGMENT_WEB") && fragment instanceof DefaultRocketWebFragment) {
                  String[] blackH5PathList;
                    if (accsPushBean != null && accsPushBean.getBlockedConfig() != null) {
                      JSONArray jsonArray = accsPushBean.getBlockedConfig().getJSONArray("blackH5PathList");
                      blackH5PathList = jsonArrayToStringArray(jsonArray);
                    } else {
                      blackH5PathList = new String[0];
                    }
                  DefaultRocketWebFragment rocketWebFragment = (DefaultRocketWebFragment) fragment;
                  String url = rocketWebFragment.getTopUrl();
                  a_2.n("MissionOrangeConfig", "url:" + url);
                  if (!TextUtils.isEmpty(url)) {
                    try {
                      Uri uri = Uri.parse(url);
                      if (uri != null) {
                        // Only the URL path is compared, by exact equality, so host and query are
                        // ignored: a top URL ending in /shop/cart?id=1 has the path /shop/cart and
                        // matches only an entry written exactly /shop/cart.
                        String path = uri.getPath();
                        a_2.n("MissionOrangeConfig", "path:" + path + "---blackH5PathList:" + Arrays.asList(blackH5PathList));
                        inBlack = Arrays.asList(blackH5PathList).contains(path);
                        if (inBlack) {
                          break;
                        }
                      }
                    } catch (Exception e) {
                      // A parse failure is reported and the loop moves on to the next fragment.
                      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.checkIsBlackPage1", e);
                    }
                  }
                }
              }
            }
          } catch (Exception e) {
            // A failure while listing fragments is reported, inBlack keeps whatever it held, and
            // the activity-name check still runs.
            MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.checkIsBlackPage2", e);
          }
        } else {
          a_2.n("MissionOrangeConfig", "fragmentManager is null");
        }
      } else if (activity instanceof EnterActivity) {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager != null) {
          try {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            a_2.n("MissionOrangeConfig", "fragmentList:" + fragmentList.size());
            if (!fragmentList.isEmpty()) {
              // The loop stops at the first match, so a later non-match cannot overwrite it.
              for (Fragment fragment : fragmentList) {
                String tag = fragment.getTag();
                // The list is rebuilt from the payload for each fragment, and here fragments are
                // matched by tag, not by class name.
                String[] blackFragmentList;
                  if (accsPushBean != null && accsPushBean.getBlockedConfig() != null) {
                    JSONArray jsonArray = accsPushBean.getBlockedConfig().getJSONArray("blackFragmentList");
                    blackFragmentList = jsonArrayToStringArray(jsonArray);
                  } else {
                    blackFragmentList = new String[0];
                  }
                inBlack = Arrays.asList(blackFragmentList).contains(tag);
                a_2.n("MissionOrangeConfig", "fragment:" + tag + "---" + fragment.getClass().getSimpleName() + "---:" + fragment.isAdded() + "---result:" + inBlack);
                if (inBlack) {
                  break;
                }
              }
            }
          } catch (Exception e) {
            MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.checkIsBlackPage3", e);
          }
        } else {
          a_2.n("MissionOrangeConfig", "fragmentManager is null");
        }
      }
    }

    if (inBlack) {
      // 所在页面属于黑名单
      return true;
    }

    // Simple name only, such as SettingActivity, without the package.
    String activityName = activity.getClass().getSimpleName();

    try {
      String[] blackActivityList;

        if (accsPushBean != null && accsPushBean.getBlockedConfig() != null) {
          JSONArray jsonArray = accsPushBean.getBlockedConfig().getJSONArray("blackActivityList");
          blackActivityList = jsonArrayToStringArray(jsonArray);
        } else {
          blackActivityList = noBlackActivities;
        }

      if (blackActivityList != null && blackActivityList.length != 0) {
        for (String config : blackActivityList) {
          // Entries are trimmed, so a configured " SettingActivity " still matches; null entries
          // reach isMatch as null.
          config = config == null ? null : config.toString().trim();
          if (StringUtils2.isMatch(activityName, config)) {
            return true;
          }
        }
      }
    } catch (Exception e) {
      // A failure here is reported and the method returns false.
      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.checkIsBlackPage", e);
    }

    return false;
  }

  /**
   * 检查是否属于不直接跳转的页面
   * @param url   url
   * @param missionAccBean    accs推送的信息，包括配的黑名单列表
   */
  public static boolean isNotJumpBlackPage(String url, MissionAccBean missionAccBean) {
    boolean result = false;
    try {
      String[] pageList;
      // The payload's poplayerNotJumpBlackList is one comma-separated string; when it is missing
      // or empty, or the payload has no blocked config, defaultNotJumpPaths is used instead.
      if (missionAccBean != null && missionAccBean.getBlockedConfig() != null) {
        String white = missionAccBean.getBlockedConfig().getString("poplayerNotJumpBlackList");
        try {
          if (!StringUtils2.isEmpty(white)) {
            // Entries are not trimmed, so "a, b" yields " b" with a leading space; an empty entry,
            // as in "a,,b", matches every URL because contains of an empty string is true.
            pageList = white.split(",");
          } else {
            pageList = defaultNotJumpPaths;
          }
        } catch (Exception e) {
          pageList = defaultNotJumpPaths;
          MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getPoplayerNotJumpBlackList", e);
        }
      } else {
        pageList = defaultNotJumpPaths;
      }

      if (pageList != null && pageList.length != 0) {
        for (String pagePath : pageList) {
          // Substring match anywhere in the URL, so the default marketing/my-coins matches any URL
          // containing that text. A null url throws, which is reported, and the result is false.
          if (url.contains(pagePath)) {
            result = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.checkIsNotJumpBlackPage", e);
    }
    return result;
  }

  /**
   * Turns a configured fraction of screen height into pixels: with a display height of 2000 and a
   * config value of 0.35, the result is (int) 700.0 = 700, and the cast truncates toward zero. An
   * empty value or one that does not parse gives 0. The display lookup sits outside the try, so
   * failures there reach the caller.
   */
  private static int getOrangePoint(Context context, String key) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point outSize = new Point();
    display.getSize(outSize);

    try {
      String config = OrangeConfig2.getConfig("lazandroid_mission_config", key, "", false);
      if (!StringUtils2.isEmpty(config)) {
        return (int) (outSize.y * Float.parseFloat(config));
      }
    } catch (Exception e) {
      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getOrangeConfigPoint", e);
    }
    return 0;
  }

  public static int getIndicatorPosition(Context context) {
    return getOrangePoint(context, "MissionIndicatorPosition");
  }

  public static int getNavPosition(Context context) {
    return getOrangePoint(context, "MissionNavPosition");
  }

  /**
   * The key carries the environment country's code, so code XX gives
   * MissionSdkProcessSyncToken_XX; a missing value or any failure gives null.
   */
  public static String getSyncToken() {
    try {
      Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
      String key = "MissionSdkProcessSyncToken_" + country.getCode();
      return OrangeConfig2.getConfig("lazandroid_mission_config", key, null, true);
    } catch (Exception e) {
      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getMissionSyncToken", e);
    }
    return null;
  }

  /**
   * Reads through OrangeConfig directly rather than OrangeConfig2. A value of 3000 returns 3000,
   * while missing, empty or non-integer text such as 3.5 returns defaultValue; Errors are caught
   * too, since the catch takes Throwable.
   */
  public static int getTimeout(int defaultValue, String key) {
    try {
      String timeout = OrangeConfig.getInstance().getConfig("lazandroid_mission_config", key, "");
      if (!TextUtils.isEmpty(timeout)) {
        return Integer.parseInt(timeout);
      }
    } catch (Throwable e) {
      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getTimeout", e);
    }
    return defaultValue;
  }

  /**
   * Copies each element through getString in order. A null or empty array, or a failure partway
   * through, gives a new empty array, so callers never get null and any partial result is dropped.
   */
  private static String[] jsonArrayToStringArray(JSONArray jsonArray) {
    try {
      if (jsonArray != null && jsonArray.size() > 0) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
          all.add(jsonArray.getString(i));
        }
        return all.toArray(new String[0]);
      }
    } catch (Exception e) {
      MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.jsonArrayToList", e);
    }

    return new String[0];
  }
}
