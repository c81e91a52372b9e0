/*
 * Holds one text-group section: the section JSON (through SectionModel) supplies the mask flag and
 * view height, an OuterStyleModel supplies style strings, and a list of text segments supplies the
 * content. Each style getter turns an optional style string into a usable Android value. When
 * styles is null, the string is blank, or parsing fails, the getter falls back to a fixed default.
 * Getters compute their result on every call, so values swapped in through the setters show up on
 * the next read. toString joins the non-blank segment contents.
 */
package com.alvavia.android.pdp.sections.textgroup;

import android.graphics.Color;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.util.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.StringUtils2;
import com.alvavia.android.pdp.sections.description.v2.OuterStyleModel;
import com.alvavia.android.pdp.sections.description.v2.TextGroupItemModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.utils.DimenUtils;

import java.util.List;

public class TextGroupModel extends SectionModel {
  /**
   * Pixel value from DimenUtils.dpToPx(119), computed once when the class loads;
   * getFinalMaskHeight uses it as the cap for viewHeight.
   */
  public static final int DEFAULT_MASK_HEIGHT = DimenUtils.dpToPx(119.0F);

  private OuterStyleModel styles;
  private List<TextGroupItemModel.TextSegment> dataList;
  private boolean showMask;
  private int viewHeight;

  public TextGroupModel(JSONObject jsonObject, OuterStyleModel styles,
      List<TextGroupItemModel.TextSegment> dataList) {
    super(jsonObject);
    this.styles = styles;
    this.dataList = dataList;
    // Both values are read once here from the section JSON; after construction they change only
    // through the setters.
    this.showMask = getBoolean("showMask");
    this.viewHeight = getInt("viewHeight");
  }

  /**
   * Matching is case-sensitive: "left", "right" and "center" map to START, END and
   * CENTER_HORIZONTAL. Any other value, such as "Center", falls to START, as do null styles and a
   * blank align.
   */
  public int getAlign() {

    if (styles == null || StringUtils2.isBlank(styles.getAlign())) {
      return Gravity.START;
    }

    if ("left".equals(styles.getAlign())) {
      return Gravity.START;
    } else if ("right".equals(styles.getAlign())) {
      return Gravity.END;
    } else if ("center".equals(styles.getAlign())) {
      return Gravity.CENTER_HORIZONTAL;
    } else {
      return Gravity.START;
    }
  }

  /**
   * The configured string is trimmed and then parsed with Color.parseColor. A value that
   * parseColor rejects is not passed on; the default string is parsed instead.
   */
  public int getBackgroundColor() {

    String color = "#FFFFFF";

    if (styles != null && !StringUtils2.isBlank(styles.getBackgroundColor())) {
      color = styles.getBackgroundColor().trim();
    }
    int finalColor;

    try {
      finalColor = Color.parseColor(color);
    } catch (Exception e) {
      finalColor = Color.parseColor("#FFFFFF");
    }
    return finalColor;
  }

  public List<TextGroupItemModel.TextSegment> getDataList() {
    return dataList;
  }

  /**
   * Caps the mask height at DEFAULT_MASK_HEIGHT. For example, with a cap of 357 px, a viewHeight
   * of 500 gives 357 and a viewHeight of 200 gives 200. Zero or negative heights pass through
   * unchanged.
   */
  public int getFinalMaskHeight() {
    return this.viewHeight >= DEFAULT_MASK_HEIGHT
        ? DEFAULT_MASK_HEIGHT
        : this.viewHeight;
  }

  /**
   * Uses the same fallback scheme as getBackgroundColor with a different default, which is also
   * used when the configured value does not parse.
   */
  public int getFontColor() {
    String color = "#1E1F26";

    if (styles != null && !StringUtils2.isBlank(styles.getFontColor())) {
      color = styles.getFontColor().trim();
    }
    int finalColor;
    try {
      finalColor = Color.parseColor(color);
    } catch (Exception e) {
      finalColor = Color.parseColor("#1E1F26");
    }
    return finalColor;
  }

  /**
   * The default of 14 is set before the parse attempt, so a malformed string keeps it. The result
   * is then range-checked.
   */
  public float getFontSize() {
    float size;

    if (styles == null || StringUtils2.isBlank(styles.getFontSize())) {
      size = Float.parseFloat("14");
    } else {
      size = Float.parseFloat("14");
      try {
        size = Float.parseFloat(styles.getFontSize());
      } catch (Exception e) {
        // malformed values keep the default
      }
    }
    // sizes outside 1..25 fall back to the default
    if (1 - size > 1E-6F || size - 25 > 1E-6F) {
      size = Float.parseFloat("14");
    }
    return size;
  }

  /**
   * A missing style or blank weight gives 0. Otherwise the raw string goes to a_2.g, and its
   * result is returned unchanged.
   */
  public int getFontWeight() {

    int weight;

    if (styles == null || StringUtils2.isBlank(styles.getFontWeight())) {
      weight = 0;
    } else {
      weight = a_2.g(styles.getFontWeight());
    }
    return weight;
  }

  /**
   * Margins are in dp; the view holder converts them to pixels when binding. Top and bottom
   * default to 6, and left and right default to 18. Unlike the font size, there is no range check,
   * so negative values are returned as parsed.
   */
  public float getMarginBottom() {

    float size;

    if (styles == null || StringUtils2.isBlank(styles.getMarginBottom())) {
      size = Float.parseFloat("6");
    } else {
      size = Float.parseFloat("6");
      try {
        size = Float.parseFloat(styles.getMarginBottom());
      } catch (Exception e) {
      }
    }
    return size;
  }

  public float getMarginLeft() {
    float size;

    if (styles == null || StringUtils2.isBlank(styles.getMarginLeft())) {
      size = Float.parseFloat("18");
    } else {
      size = Float.parseFloat("18");
      try {
        size = Float.parseFloat(styles.getMarginLeft());
      } catch (Exception e) {
      }
    }
    return size;
  }

  public float getMarginRight() {

    float size;

    if (styles == null || StringUtils2.isBlank(styles.getMarginRight())) {
      size = Float.parseFloat("18");
    } else {
      size = Float.parseFloat("18");
      try {
        size = Float.parseFloat(styles.getMarginRight());
      } catch (Exception e) {
      }
    }
    return size;
  }

  public float getMarginTop() {

    float size;

    if (styles == null || StringUtils2.isBlank(styles.getMarginTop())) {
      size = Float.parseFloat("6");
    } else {
      size = Float.parseFloat("6");
      try {
        size = Float.parseFloat(styles.getMarginTop());
      } catch (Exception e) {
      }
    }
    return size;
  }

  public OuterStyleModel getStyles() {
    return styles;
  }

  public int getViewHeight() {
    return this.viewHeight;
  }

  public boolean isShowMask() {
    return showMask;
  }

  public void setDataList(List<TextGroupItemModel.TextSegment> dataList) {
    this.dataList = dataList;
  }

  public void setShowMask(boolean showMask) {
    this.showMask = showMask;
  }

  public void setStyles(OuterStyleModel styles) {
    this.styles = styles;
  }

  public void setViewHeight(int viewHeight) {
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public String toString() {

    // Concatenates segment contents with no separator and skips blank ones. For example, ["Hi ", "
    // ", "there"] gives "Hi there". A null or empty list gives "".
    StringBuilder titleBuilder = new StringBuilder();

    if (dataList != null && dataList.size() > 0) {
      for (TextGroupItemModel.TextSegment textSegment : dataList) {
        if (StringUtils2.isNotBlank(textSegment.getContent())) {
          titleBuilder.append(textSegment.getContent());
        }
      }
    }

    return titleBuilder.toString();
  }
}
