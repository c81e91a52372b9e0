/*
 * Reads search switches and values from the remote "search" config namespace through OrangeConfig,
 * with each getter giving its own default. A boolean switch is on only when its value is exactly
 * "true". Several public methods are other names for the same switch. getSceneBean and
 * getAllCountryPageSize parse JSON values. On any parse failure they fall back to null or to the
 * caller's count.
 */
package com.zalnotra.android.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.searchbox.SearchBoxSceneBean;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;

public final class ConfigCenter {

  public static boolean isSimilarBackgroundLoadOnCreateEnabled() {
    String computeResult = getConfig5("isEnableSimilarBackgroundViewLoadOnCreate", "true");
    return TextUtils.equals("true", computeResult);
  }

  public static boolean isInShopSuggestEnabled() {
    return "true".equals(getConfig5("enableInShopSuggest","false"));
  }

  /**
   * Every lookup in this class goes through here; def is returned when the key has no value.
   */
  private static String getConfig5(String key, String def) {
    return OrangeConfig.getInstance().getConfig("search", key, def);
  }



  public static int getAllCountryPageSize(int count) {
    try {
      // The expected value is a JSON object keyed by country code, each entry holding "pagesize".
      // For example, {"sg":{"pagesize":20}} with app key "sg" gives 20.
      String pageSizeStr = getConfig5("allCountryPageSize",String.valueOf(count));
      // When the key is absent the default is the plain number text, so the cast to JSONObject
      // throws, and the catch returns count unchanged.
      count = ((JSONObject) JSON.parse(pageSizeStr)).getJSONObject(SearchConfig.getAppKey()).getIntValue("pagesize");
    }catch (Throwable e) {
    }

    return count;
  }


  /** The configuration of a search scene; same as {@link #getSceneBean(String)}. */
  public static SearchBoxSceneBean getSceneConfig(String sceneId) {
    return getSceneBean(sceneId);
  }

  public static SearchBoxSceneBean getSceneBean(String sceneId) {
    String jsonString = getConfig5("scene",null);
    // With no "scene" config at all, no scene has a configuration.
    if(jsonString == null) {
      return null;
    }

    try {
        JSONObject jsonObject = JSON.parseObject(jsonString);
        if(jsonObject == null) {
          return null;
        }
        // For an id missing from the object, String.valueOf produces the text "null", which passes
        // the empty check. The parse below then leads to the catch, which returns null.
        String scene = String.valueOf(jsonObject.get(sceneId));
        if (TextUtils.isEmpty(scene)) {
          return null;
        }

      // The scene value is turned back into text above and parsed again here into the bean.
      SearchBoxSceneBean searchBoxSceneBean = JSON.parseObject(scene).toJavaObject(SearchBoxSceneBean.class);
        return searchBoxSceneBean;
    } catch (Throwable e) {
      return null;
    }
  }

  public static boolean isAheadLoadEnabled() {
    return "true".equals(getConfig5("aheadLoad", "true"));
  }

  public static boolean isMonitorEnabled() {
    return "true".equals(getConfig5("isMonitorEnable", "true"));
  }

  public static boolean isMcpReverseEnabled() {
    return "true".equals(getConfig5("mcpReverse", "true"));
  }

  public static boolean isMissionEnabled() {
    return "true".equals(getConfig5("isMissionEnable", "true"));
  }

  /** Whether the image search page uses its new loading flow (switch "similarNewFlow"). */
  public static boolean isNewFlowEnabled() {
    return "true".equals(getConfig5("similarNewFlow", "true"));
  }

  public static boolean isSimilarBackgroundViewCompressed() {
    return "true".equals(ConfigCenter.getConfig5("similarBackgroundViewCompressed", "true"));
  }


  // The names other callers use for the switches above.

  /** The page size for this country (see getAllCountryPageSize). */
  public static int normalizePageSize(int count) {
    return getAllCountryPageSize(count);
  }

  public static boolean isMissionTipsEnabled() {
    return isMissionEnabled();
  }

  /** Image search pictures are compressed before upload and display. */
  public static boolean isImageCompressEnabled() {
    return isSimilarBackgroundViewCompressed();
  }

  /**
   * The inverse of isImageCompressEnabled, so both read the same "similarBackgroundViewCompressed"
   * switch.
   */
  public static boolean isCompressSkipped() {
    return !isImageCompressEnabled();
  }

  /** A promotion filter choice is mirrored into the "params" JSON parameter (switch "promotionParamsSync"). */
  public static boolean isPromotionParamsSyncEnabled() {
    return "true".equals(getConfig5("promotionParamsSync", "true"));
  }

  /**
   * A plain holder with public fields. insert_interval starts at 4 unless whatever fills the
   * object sets it.
   */
  public static class InsertSceneBean {
    public String scene;
    public boolean rainbow;
    public boolean open;
    public int page;
    public int insert_interval = 4;
    public JSONObject utlog;
    public boolean isTriggered;
    public boolean isUtLogMatch;
    public Trigger trigger;
    public static class Trigger implements Serializable {
      public int eventId;
      public String page;
      public String arg1;
      public String spm_url_b;
    }
  }
}
