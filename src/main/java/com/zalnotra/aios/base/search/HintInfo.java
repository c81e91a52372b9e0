/*
 * One rolling hint entry: the query text, its click link and tracking strings, the rolling
 * interval and an optional icon style. loopCount is not read from JSON; SearchBoxView2 counts it.
 */
package com.zalnotra.aios.base.search;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.List;

public class HintInfo implements IDataObject {

  /**
   * 点击跳转的链接
   */
  public String clickUrl;

  public String clickTrackInfo;

  /**
   * 展示时的抵稳词
   */
  public String diwen;

  public String extend;

  /**
   * searchbox样式
   */
  public RenderStyle renderStyle;

  /**
   * 换词间隔
   */
  public long rollingInterval;

  /**
   * 推荐的query
   */
  public String text;

  /**
   * 用于埋点
   */
  public String trackInfo;

  /**
   * 滚动播放计数，非api字段
   */
  public int loopCount = 0;

  /**
   * A non-null diwen wins even when it is empty; text is used only when diwen is null.
   */
  public String getHintText() {
    return diwen == null ? text : diwen;
  }

  /**
   * 是否存在 icon
   */
  public boolean hasIcon() {
    // True only for a non-null, non-empty icon list; the icons' own fields are not checked.
    return renderStyle != null && renderStyle.icon != null && !renderStyle.icon.isEmpty();
  }

  public static class Icon implements IDataObject {
    /**
     * 图标的高度
     */
    public int height;

    /**
     * 图标的链接
     */
    public String imgUrl;

    /**
     * 图标的宽度
     */
    public int width;
  }

  public static class RenderStyle implements IDataObject {
    public List<Icon> icon;
  }
}
