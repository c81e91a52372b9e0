package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.aios.base.core.IDataObject;

/**
 * Page styling from the server JSON.
 */
public class PageStyleInfo implements IDataObject {
  /**
   * The background color of the page.
   */
  @JSONField(name = "bgColor")
  public String bgColor;
}
