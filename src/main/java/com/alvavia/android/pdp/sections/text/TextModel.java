/*
 * Holds the content and style of a text section. The constructor reads the mask flag, the view
 * height and the "padding" string right away. Text, colour and size are read lazily through the
 * getters. TextSectionProvider uses these values to lay out the text and to size the mask that
 * covers it.
 */
package com.alvavia.android.pdp.sections.text;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.utils.DimenUtils;

public class TextModel extends SectionModel {
  /**
   * The default mask height of 119 is converted once with toPxInt and is shared by all instances.
   */
  public static final int DEFAULT_MASK_HEIGHT = DimenUtils.toPxInt(119);
  private String text;
  private boolean showMask;
  private float paddingTop;
  private float paddingBottom;
  private float paddingLeft;
  private float paddingRight;
  private String padding;
  private String textColor;
  private int viewHeight;
  private float textSize;

  public TextModel(JSONObject jsonObject) {
    super(jsonObject);
    showMask = getBoolean("showMask");
    viewHeight = getInt("viewHeight");
  // "padding" comes as "{top,left,bottom,right}".
  try {
    padding = getString("padding");
    // For example, "{4,16,4,16}" gives top 4, left 16, bottom 4, right 16. If there are not
    // exactly four parts, every padding stays 0. If a number fails to parse, the exception is
    // swallowed, and only the paddings before it keep their values.
    if (!TextUtils.isEmpty(padding) && padding.indexOf(",") > 0) {
      if (padding.contains("{")) {
        padding = padding.replace("{", "");
      }
      if (padding.contains("}")) {
        padding = padding.replace("}", "");
      }
      String[] paddingArray = padding.split(",");
      if (paddingArray != null && paddingArray.length == 4) {
        paddingTop = Float.parseFloat(paddingArray[0]);
        paddingLeft = Float.parseFloat(paddingArray[1]);
        paddingBottom = Float.parseFloat(paddingArray[2]);
        paddingRight = Float.parseFloat(paddingArray[3]);
      }
    }
  } catch (Exception e) {

  }
  }

  /**
   * Caps the mask at the default height. For example, with a default of 238px, a viewHeight of 300
   * gives 238 and a viewHeight of 100 gives 100.
   */
  public int getFinalMaskHeight() {
    return viewHeight >= DEFAULT_MASK_HEIGHT ? DEFAULT_MASK_HEIGHT : viewHeight;
  }

  public float getPaddingBottom() {
    return paddingBottom;
  }

  public float getPaddingLeft() {
    return paddingLeft;
  }

  public float getPaddingRight() {
    return paddingRight;
  }

  public float getPaddingTop() {
    return paddingTop;
  }

  public String getText() {
    if (text == null) {
      text = getString("text");
    }
    return text;
  }

  public String getTextColor() {
    if (textColor == null) {
      textColor = getString("textColor");
    }
    return textColor;
  }

  /**
   * A size of 0 counts as "not loaded", so a missing or zero size is read again on each call.
   */
  public float getTextSize() {
    if (textSize == 0.0f) {
      textSize =  getFloat("textSize");
    }
    return textSize;
  }

  public int getViewHeight() {
    return viewHeight;
  }

  public boolean isShowMask() {
    return showMask;
  }

  public void setShowMask(boolean showMask) {
    this.showMask = showMask;
  }

}
