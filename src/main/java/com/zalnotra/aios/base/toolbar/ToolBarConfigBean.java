/*
 * Data bean holding the toolbar's page settings, title settings, quick-function menu lists and
 * search box config. Several fields load from JSON keys that differ from their Java names, as set
 * by fastjson's @JSONField.
 */
package com.zalnotra.aios.base.toolbar;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.search.SearchBoxBean;

import java.util.List;

/**
 * 公共 ToolBar 的配置信息
 */
public class ToolBarConfigBean implements IDataObject {
  public ModuleConfig moduleConfig;
  public TitleConfig titleConfig;
  /**
   * Top-level title list; AiosToolBar copies it into titleConfig.titleData before updating the
   * title.
   */
  public List<TitleData> titleData;
  public QuickFunction quickFunction;
  public SearchBoxBean searchBox;

  @Override
  public @NonNull
  String toString() {
    return "ToolBarConfigBean{" +
        "moduleConfig=" + moduleConfig +
        ",titleConfig=" + titleConfig +
        ",titleData=" + titleData +
        ",quickFunction=" + quickFunction +
        ",searchBox=" + searchBox +
        '}' + "@" + Integer.toHexString(hashCode());
  }

  public static class ModuleConfig implements IDataObject {
    public boolean isImmersionMode;        //  是否开启沉浸式页面
    @JSONField(name = "tarHeaderBGColor")
    public String contentScrimColor;
    @JSONField(name = "staticlayout")
    public int layoutType;
    @JSONField(name = "tabName")
    public String service;
    /**
     * 表示在沉浸式页面中，与内容区头部衔接的背景颜色
     */
    public String headerBgColor;
    /**
     * 表示在沉浸式页面中，与内容区头部衔接的背景图片 URL
     */
    @JSONField(name = "headerBgImgURL")
    public String headerBgImgUrl;
    /**
     * 用于配置 ut 追踪的 refer_id
     */
    @JSONField(name = "seaId")
    public String referId;
    /**
     * 用于配置 ut 追踪中的 src
     */
    public String source;
  }

  public static class TitleConfig implements IDataObject {
    public boolean isDisplay;
    public String titleText;
    public String titleWeight;
    public String titleColor;
    public int titleSize;
    public int titleWidth;
    public String titleImg;
    public List<TitleData> titleData;
  }

  public static class TitleData implements IDataObject {
    public String titleText;
    public int layoutType;     // 整数索引，0为文字样式，1为图片样式，2为文字+图标模式
    public String titleImg;
  }

  public static class QuickFunction implements IDataObject {
    /**
     * Menu names matched case-insensitively against the toolbar's fixed items; a "more" entry
     * turns on the overflow when moreFunction is non-empty.
     */
    public List<String> baseFunction;
    /**
     * Items shown in the overflow menu; the JSON key is "moreFuntion" exactly as written, so the
     * field only loads from that key.
     */
    @JSONField(name = "moreFuntion")
    public List<String> moreFunction;

    @Override
    public @NonNull
    String toString() {
      // Null lists print as empty text, and the two lists are joined with no separator between
      // them.
      return "QuickFunction{" +
          "baseFunction=" + (baseFunction == null ? "" : baseFunction.toString()) +
          "moreFunction=" + (moreFunction == null ? "" : moreFunction.toString()) +
          '}' + "@" + Integer.toHexString(hashCode());
    }
  }
}
