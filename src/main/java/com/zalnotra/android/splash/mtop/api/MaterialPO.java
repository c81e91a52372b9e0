/*
 * Maps one splash material entry from the response's data array. JSONField binds each field to its
 * JSON key, covering image URLs, video fields, display window, duration and fatigue interval. It
 * also covers the signature, sponsorship and ad data, and the start-mode flags.
 */
package com.zalnotra.android.splash.mtop.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class MaterialPO {

  @JSONField(name = "dataId")
  public String dataId;

  @JSONField(name = "location")
  public String location;

  @JSONField(name = "imgUrl")
  public String imgUrl;

  @JSONField(name = "imgUrlEn")
  public String imgUrlEn;

  @JSONField(name = "videoDto")
  public String videoDto;

  @JSONField(name = "videoDto")
  public String resources;

  @JSONField(name = "startFrom")
  public String startFrom;

  @JSONField(name = "startTime")
  public long startTime;

  @JSONField(name = "endTime")
  public long endTime;

  //开屏展示时长
  @JSONField(name = "duration")
  public long duration;

  @JSONField(name = "fatigueInterval")
  public long fatigueInterval;

  @JSONField(name = "resourceConfig")
  public String resourceConfig;

  /**
   * 签名，校验数据的准确性
   */
  @JSONField(name = "signature")
  public String signature;

  //是否支持预加载。
  @JSONField(name = "isMobilePreload")
  public boolean isMobilePreload;

  /**
   * 是否是营销广告
   */
  @JSONField(name = "sponsored")
  public String sponsored;

  @JSONField(name = "sellerId")
  public String sellerId;

  /**
   * Kept as a raw fastjson object, so nested ad keys such as style stay available by name.
   */
  @JSONField(name = "adData")
  public JSONObject adData;
  /**
   * 是否支持热启动展示，true-支持，false-不支持
   */
  @JSONField(name = "isHotStartShow")
  public boolean isHotStartShow;

  /**
   * 是否支持冷启动展示，true-支持，false-不支持
   */
  @JSONField(name = "isColdStartShow")
  public boolean isColdStartShow;
  /**
   * 素材之间切换时长
   */
  @JSONField(name = "interval")
  public int interval;

  @JSONField(name = "useAnimation")
  public String useAnimation;

  /**
   * Nested object mapped by ExtendInfo, carrying the image MD5 codes.
   */
  @JSONField(name = "extendInfo")
  public ExtendInfo extendInfo;

}
