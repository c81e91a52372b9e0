/*
 * Maps the extendInfo JSON object, which holds image MD5 codes for the image and its En variant.
 */
package com.zalnotra.android.splash.mtop.api;

import com.alibaba.fastjson.annotation.JSONField;

public class ExtendInfo {

  @JSONField(name = "imgMd5Code")
  public String imgMd5Code;
  @JSONField(name = "imgMd5CodeEn")
  public String imgMd5CodeEn;

}
