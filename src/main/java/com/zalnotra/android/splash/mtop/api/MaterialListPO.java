/*
 * Response wrapper whose JSON data array is bound to configList.
 */
package com.zalnotra.android.splash.mtop.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MaterialListPO {

  @JSONField(name = "data")
  public List<MaterialPO> configList;

}
