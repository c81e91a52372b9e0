/*
 * Data for one update prompt, filled by OrangeConfigListener from remote config; these defaults
 * stay when a config field is missing.
 */
package com.zalnotra.android.updater.v2;

public class LazDialogInfo {

  public LazDialogInfo() {}

  // 是否使用配置文件的文案
  public boolean isConfigTextFields = false;

  public int updateType = -1;
  public int notifyInterval = 3600 * 24;

  public String title;
  public String content;
  public String cancelText;
  public String confirmText;

  public String updateVersion = ""; // 可升级的版本号
  public String updatePath = "0";   // 升级方式
  public String inAppType = "-1";    // 升级类型
}
