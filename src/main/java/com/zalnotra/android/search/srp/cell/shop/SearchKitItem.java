/*
 * A serializable record of public fields describing one styled entry: its type, text content,
 * colours, font size, icons, click target and group.
 */
package com.zalnotra.android.search.srp.cell.shop;

import java.io.Serializable;

public class SearchKitItem implements Serializable {
  public String type;
  public String content;
  public String clickIcon;
  public String clickUrl;
  public String bgColor;
  public String fontColor;
  public int fontSize;
  public String prefixIcon;
  public String group;
}
