/*
 * Holds the raw JSON of a campaign card cell, which the card's parser fills in.
 */
package com.zalnotra.android.search.srp.cell.banner;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

public class CampaignCardBean extends BaseCellBean {
  public JSONObject data;

  public CampaignCardBean() {
  }
}
