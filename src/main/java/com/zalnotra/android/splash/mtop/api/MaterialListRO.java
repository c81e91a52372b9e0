/*
 * Request body carrying material ids, serialized under the JSON key dataIds.
 */
package com.zalnotra.android.splash.mtop.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MaterialListRO {

  @JSONField(name = "dataIds")
  public List<String> dataIds;
}
