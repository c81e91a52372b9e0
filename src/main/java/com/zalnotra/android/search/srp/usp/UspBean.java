/*
 * Header bean holding the rebuilt USP payload and a tracking-parameter object, both filled in by
 * UspTypeHandler.buildUspBean.
 */
package com.zalnotra.android.search.srp.usp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class UspBean extends BaseTypedBean {

  /**
   * holds the original usp data
   */
  public JSONObject usp;
  public JSONObject ut_info;


}
