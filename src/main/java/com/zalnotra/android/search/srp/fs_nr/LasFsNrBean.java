/*
 * Bean for the nt_lastReqNoResultModule data: tips, tile title and item type.
 */
package com.zalnotra.android.search.srp.fs_nr;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class LasFsNrBean extends BaseTypedBean {
  public String tips;
  public String tileTitle;
  public String tItemType;
}
