/*
 * Holds the settings for a separator line section and reads each one from the section JSON through
 * the SectionModel getters the first time it is asked for. The four paddings all come from one
 * "edgeInsets" string, which parseEdgeInsets splits once and then shares among the padding
 * getters. preloadData fills these caches in advance, and SeparatorLineProvider reads them through
 * the getters when it binds the line.
 */
package com.alvavia.android.pdp.sections.separator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

public class SeparatorLineModel extends SectionModel {

  private String backgroundColor;
  private float height;
  private float paddingLeft;
  private float paddingRight;
  private float paddingTop;
  private float paddingBottom;
  private String parentBackgroundColor;
  private String atmosphereImageUrl;
  private float contentMargin;
  boolean tiled;
  private String edgeInsets;

  public SeparatorLineModel(JSONObject jsonObject) {
    super(jsonObject);
  }

  // Reads "edgeInsets" once, in the form "{top,left,bottom,right}".
  private void parseEdgeInsets() {
    try {
      if (edgeInsets == null) {
        edgeInsets = getString("edgeInsets");
        // indexOf > 0 requires a comma somewhere after the first character, so a string that
        // starts with a comma is skipped.
        if (!TextUtils.isEmpty(edgeInsets) && edgeInsets.indexOf(",") > 0) {
          if (edgeInsets.contains("{")) {
            edgeInsets = edgeInsets.replace("{", "");
          }
          if (edgeInsets.contains("}")) {
            edgeInsets = edgeInsets.replace("}", "");
          }
          String[] edgeInsetsArray = edgeInsets.split(",");
          if (edgeInsetsArray != null && edgeInsetsArray.length == 4) {
            paddingTop = Float.parseFloat(edgeInsetsArray[0]);
            paddingLeft = Float.parseFloat(edgeInsetsArray[1]);
            paddingBottom = Float.parseFloat(edgeInsetsArray[2]);
            paddingRight = Float.parseFloat(edgeInsetsArray[3]);
          }
        }
      }
    } catch (Exception e) {

    }
  }

  public String getAtmosphereImageUrl() {
    if (atmosphereImageUrl == null) {
      atmosphereImageUrl = getString("atmosphereImageUrl");
    }
    return atmosphereImageUrl;
  }

  public String getBackgroundColor() {
    if (backgroundColor == null) {
      backgroundColor = getString("backgroundColor");
    }
    return backgroundColor;
  }

  /**
   * A cached value of 0 counts as "not loaded", so a real margin of 0 is read again from the style
   * on every call.
   */
  public float getContentMargin() {
    if (contentMargin == 0) {
      contentMargin = getStyleFloat("contentMargin");
    }
    return contentMargin;
  }

  /**
   * Like contentMargin, a height of 0 is read again on each call, so it never stays cached.
   */
  public float getHeight() {
    if (height == 0) {
      height = getFloat("height");
    }
    return height;
  }

  public float getPaddingBottom() {
    parseEdgeInsets();
    return paddingBottom;
  }

  public float getPaddingLeft() {
    parseEdgeInsets();
    return paddingLeft;
  }

  public float getPaddingRight() {
    parseEdgeInsets();
    return paddingRight;
  }

  public float getPaddingTop() {
    parseEdgeInsets();
    return paddingTop;
  }

  public String getParentBackgroundColor() {
    if (parentBackgroundColor == null) {
      parentBackgroundColor = getString("parentBackgroundColor");
    }
    return parentBackgroundColor;
  }

  /**
   * Unlike the other getters, this re-reads "tiled" on every call and does not cache it.
   */
  public boolean getTiled() {
    tiled = getBoolean("tiled");
    return tiled;
  }

  @Override
  public void preloadData() {
    getHeight();
    getParentBackgroundColor();
    getBackgroundColor();
    getAtmosphereImageUrl();
    getContentMargin();
    parseEdgeInsets();
  }

  @Override
  public String toString() {
    return "SeparatorLineModel{" +
            "backgroundColor='" + backgroundColor + '\'' +
            ", parentBackgroundColor='" + parentBackgroundColor + '\'' +
            ", height=" + height +
            ", paddingLeft=" + paddingLeft +
            ", position=" + position +
            '}';
  }
}
