/*
 * Mutable data holder for one search entry; pos defaults to 0.
 */
package com.zalnotra.android.component.searchbar;

import com.alibaba.fastjson.JSONObject;

public class SearchItem {

  public String img;
  public String type;
  public String text;
  public String link;
  public JSONObject style;
  public int pos;

}
