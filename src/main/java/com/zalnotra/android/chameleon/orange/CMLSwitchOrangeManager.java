/*
 * Holds process-wide feature switches read from a remote OrangeConfig namespace. init loads them
 * once, then registers a listener that reloads them on every update and afterwards persists the
 * portrait switch to SharedPreferences. Most getters return the in-memory fields, which keep their
 * declared defaults until init runs. isEnableForcePortraitInit instead reads the persisted value,
 * so it reflects the last listener update, which may come from an earlier run.
 */
package com.zalnotra.android.chameleon.orange;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum CMLSwitchOrangeManager {
  INSTANCE;
  private ChameleonLogger logger = ChameleonLogger.create("SwitchOrangeManager");
  /**
   * These defaults hold until loadSwitches runs. After that each field is true only when its
   * config string equals exactly "1".
   */
  private boolean enableChameleon = true;
  private boolean enableSeverChameleon = true;
  private boolean enableOrangeChameleon = true;
  private boolean enableGlobalInit = true;
  private boolean enableForcePortraitInit = true;
  private boolean closeChameleonDisplayTrack = false;
  private boolean enableLazAnimated = true;
  private boolean enableCheckGifSuffix = true;
  private boolean enableFetchRetry = true;
  private boolean enbaleOrangePolicy = true;
  private boolean enableReportPolicy = false; // 打开session全链路追踪
  /**
   * Stays null until loadSwitches runs, and isEnableDisplaySessionUT treats null as no session
   * enabled.
   */
  private List<String> enableDisplaySessionList = null; // 启用秒开UT的session列表


  /**
   * Getters reflect remote values only after this has run; the first load happens here, before the
   * listener is registered.
   */
  public void init() {
    // 先加载一次
    loadSwitches();
    // 然后监听orange
    OrangeConfig.getInstance().registerListener(new String[]{"lazada_chameleon_switch"}, new OConfigListener() {
      @Override
      public void onConfigUpdate(String s, Map<String, String> map) {
        logger.log("load new config: %s", map);
        // The reload must come before forceUpdateSp, because that method persists the freshly
        // loaded enableForcePortraitInit.
        loadSwitches();
        // 强制更新Sp
        CMLSwitchOrangeManager.this.forceUpdateSp();
      }
    }, true);
  }

  private void loadSwitches() {

    // The third argument is the value used when the key is absent. So enableChameleon and most
    // other switches default to on, while closeChameleonDisplayTrack and enableReportSession
    // default to off.
    enableChameleon = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableChameleon", "1"));

    // 是否启动服务器下发chameleon模板
    enableSeverChameleon = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableServerChameleon", "1"));

    // 是否启用orange下发chameleon模板
    enableOrangeChameleon = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableOrangeChameleon", "1"));

    // 是否全局设置竖屏显示，默认竖屏
    enableForcePortraitInit = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enablePortraitInit", "1"));

    //是否关闭chameleon组件曝光路径
    closeChameleonDisplayTrack = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "closeChameleonDisplayTrack", "0"));

    //是否开启LazAnimated
    enableLazAnimated = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableLazAnimated", "1"));

    //是否开启.gif后缀检查
    enableCheckGifSuffix = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "checkGifSuffix", "1"));

    //是否开启拉取失败重试
    enableFetchRetry = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableFetchRetry", "1"));

    //是否开启灰度策略分发
    enbaleOrangePolicy = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableOrangeChameleonPolicy", "1"));

    //是否启用全链路session追踪
    enableReportPolicy = TextUtils.equals("1", OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableReportSession", "0"));

    // 启用秒开UT打点的session列表（逗号分隔）
    enableDisplaySessionList = new ArrayList<>();
    // The list is rebuilt on every load, so removed sessions disappear. Entries are not trimmed:
    // "a,b" yields "a" and "b", but "a, b" yields " b", which will not match "b".
    String listStr = OrangeConfig.getInstance()
        .getConfig("lazada_chameleon_switch", "enableDisplaySessionUT", "");
    if(!TextUtils.isEmpty(listStr)){
      String[] listArray = listStr.split(",");
      if(listArray != null && listArray.length > 0) {
        for (String s : listArray) {
          enableDisplaySessionList.add(s);
        }
      }
    }
    logger.log("enableChameleon = %s, enableSeverChameleon = %s, enableOrangeChameleon = %s, enableGlobalInit = %s",
        enableChameleon, enableSeverChameleon, enableOrangeChameleon, enableGlobalInit);
  }

  /**
   * Persists only the portrait switch, under "sp_cml_switch", for isEnableForcePortraitInit to
   * read back. Any exception, such as from a null application context, is swallowed.
   */
  private void forceUpdateSp() {
    try {
      Context content = LazGlobal.application;
      SharedPreferences sp = content.getSharedPreferences("sp_cml_switch", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("enablePortraitInit", enableForcePortraitInit).apply();
      }
    } catch (Exception e) {
    }
  }

  /**
   * 是否启用全局竖屏显示
   */
  public boolean isEnableForcePortraitInit() {
    // Defaults to true when the preference was never written or reading it fails. It never
    // consults the in-memory enableForcePortraitInit field.
    boolean temp = true;
    try {
      Context content = LazGlobal.application;
      SharedPreferences sp = content.getSharedPreferences("sp_cml_switch", Context.MODE_PRIVATE);
      if (sp != null) {
        temp = sp.getBoolean("enablePortraitInit",true);
      }
    } catch (Exception e) {
    }
    return temp;
  }

  public boolean isEnableChameleon() {
    return enableChameleon;
  }

  public boolean isEnableSeverChameleon() {
    return enableSeverChameleon;
  }

  public boolean isEnableOrangeChameleon() {
    return enableOrangeChameleon;
  }

  public boolean isCloseChameleonDisplayTrack() {
    return closeChameleonDisplayTrack;
  }

  public boolean isEnableLazAnimated() {
    return enableLazAnimated;
  }

  public boolean isEnableCheckGifSuffix() {
    return enableCheckGifSuffix;
  }

  public boolean isEnableFetchRetry() {
    return enableFetchRetry;
  }

  public boolean isEnbaleOrangePolicy() {
    return enbaleOrangePolicy;
  }

  /**
   * Exposes enableReportPolicy, which is loaded from the enableReportSession key.
   */
  public boolean enableReportSession(){
    return enableReportPolicy;
  }

  /**
   * Requires an exact, case-sensitive match against the comma-split list, and a null or empty
   * session is never enabled.
   */
  public boolean isEnableDisplaySessionUT(String session){
    if(enableDisplaySessionList == null || TextUtils.isEmpty(session)) {
      return false;
    }
    for (String id: enableDisplaySessionList) {
      if(TextUtils.equals(id,session)){
        return true;
      }
    }
    return false;
  }
}
