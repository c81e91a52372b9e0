/*
 * Holds the settings of one dialog: its id, template name, domain, listeners, data objects and a
 * free-form JSON config. Most getters read a named key from config and fall back to a fixed
 * default when config is null or lacks the key, so a missing config keeps every flag at its
 * default. Only the id is needed for isValid, which CMLDialogCenter checks before showing or
 * dismissing.
 */
package com.zalnotra.android.chameleon.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * CML弹窗的配置参数
 */
public class DialogConfig {
  protected String dialogId;

  // 模板名称
  protected String templateName;
  // 弹出窗口配置
  protected JSONObject config;
  // 弹出窗口数据
  protected JSONObject dialogData;
  // 内容数据
  protected JSONObject bodyData;

  protected DialogInterface.OnCancelListener cancelListener;

  protected DialogInterface.OnDismissListener dismissListener;

  public DialogConfig(String id) {
    dialogId = id;
  }

  /**
   * The stored value is used only when the key exists; for example, config {"cancelable": false}
   * makes isCancelable false, while a null config or an absent key returns the given default, here
   * true.
   */
  private boolean getConfigBoolean(String key, boolean defaultValue) {
    if (config != null && config.containsKey(key)) {
      return config.getBooleanValue(key);
    }
    return defaultValue;
  }

  /**
   * Returns null rather than a default when the key is unset, so callers can tell an absent color
   * from a set one; getDimAmount follows the same rule.
   */
  public final String getContentBgColor() {
    if (config != null && config.containsKey("contentBgColor")) {
      return config.getString("contentBgColor");
    }
    return null;
  }

  public final Float getDimAmount() {
    if (config != null && config.containsKey("dimAmount")) {
      return config.getFloat("dimAmount");
    }
    return null;
  }

  public final String getTemplateName() {
    return templateName;
  }

  public final boolean isCancelable() {
    return getConfigBoolean("cancelable", true);
  }

  /**
   * Key names mix snake case and camel case and must match exactly, so open_new_page is read but
   * openNewPage is not.
   */
  public final boolean isOpenNewPage() {
    return getConfigBoolean("open_new_page", false);
  }

  public final boolean isShowDefaultCloseButton() {
    return getConfigBoolean("showDefaultCloseButton", true);
  }

  public final boolean isShowLoading() {
    return getConfigBoolean("show_loading", true);
  }

  /**
   * Unlike the color and dim getters, an absent key gives an empty string, not null.
   */
  public final String getConfigString(String key) {
    if (config != null && config.containsKey(key)) {
      return config.getString(key);
    }
    return "";
  }

  public final boolean isBottomSheet() {
    return getConfigBoolean("bottomSheet", true);
  }

  public final boolean isAndroidDisableHandleTouchConflict() {
        return getConfigBoolean("androidDisableHandleTouchConflict", false);
    }

    public final boolean isHideBottomSheetSlider() {
    return getConfigBoolean("hideBottomSheetSlider", false);
  }

  public final boolean isHideSlider() {
    return getConfigBoolean("hideSlider", true);
  }

  public final boolean isNeedShowAnimation() {
    return getConfigBoolean("needShowAnimation", true);
  }

  /**
   * Only the id is checked, so a params object built from just an id, as the dialog center builds,
   * counts as valid.
   */
  public final boolean isValid() {
    return !TextUtils.isEmpty(dialogId);
  }

  /**
   * 键盘弹起时，内部视图和键盘一起移动
   */
  public final boolean isWholeMoveKeyboardEvent() {
    return getConfigBoolean("wholeMoveKeyboardEvent", false);
  }

  public final boolean isNeedPostRender() {
    return getConfigBoolean("needPostRender", false);
    }

  public final boolean isUseDefaultEdge(){
      return getConfigBoolean("useDefaultEdge", true);
  }

  public final boolean isUseBodyView() {
    return getConfigBoolean("useBodyView", false);
  }

  public final void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public final void setBodyData(JSONObject bodyData) {
    this.bodyData = bodyData;
  }

  public final void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public final void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public final void setDialogData(JSONObject data) {
    this.dialogData = data;
  }

  /** The chameleon domain whose templates the dialog shows. */
  private String domainName;

  public final String getDomainName() {
    return domainName;
  }

  public final void setDomainName(String domainName) {
    this.domainName = domainName;
  }

  public final void setConfig(JSONObject config) {
    this.config = config;
  }
}
