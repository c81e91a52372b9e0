/*
 * Response holder whose getData returns the public fastjson data field, which is null until
 * filled.
 */
package com.zalnotra.android.pdp.module.detail.dao;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class DxDataSectionResponse extends BaseOutDo {
  public JSONObject data;

  @Override
  public JSONObject getData() {
    return data;
  }
}
