/*
 * Holds the parsed promotion bar: a selection type and a list of buttons, each with a request
 * parameter pair, a selected flag and separate styles for its normal and selected states.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.List;

public class PromotionFilterBean extends BaseTypedBean {

  /**
   * These are the values of type; the view draws buttons only for SINGLE and hides the bar for
   * anything else.
   */
  public static final String SINGLE = "single", MULTI = "multi";

  public static class PromotionButtonBean {
    @NonNull public String trace, paramKey, paramValue;
    public boolean selected = false;
    @NonNull public PromotionButtonStyle normalStyle, selectedStyle;
  }

  public static class PromotionButtonStyle {
    @NonNull public String img = "";
    public int backgroundColor = 0, boarderColor = 0, textColor = 0, replaceColor = 0, startColor =
        0, endColor = 0, imgWidth = 0, imgHeight = 0;
    @NonNull public String title, replaceText;
  }

  @NonNull public String type;
  @NonNull public List<PromotionButtonBean> buttons = new ArrayList<>(2);
}
