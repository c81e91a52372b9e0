/*
 * Holds the data of a promotion region module: an optional tip line and the list of region
 * choices, each with a display name, a value and a preselected flag.
 */
package com.zalnotra.android.search.srp.freeShipping;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

public class PromotionRegionBean extends BaseTypedBean {
  public String tips;
  public String key;
  public List<RegionItems> regionItems;
  public String tItemType;
  public static class RegionItems implements Serializable{
    public String value;
    public String name;
    public boolean selected;
  }

}
