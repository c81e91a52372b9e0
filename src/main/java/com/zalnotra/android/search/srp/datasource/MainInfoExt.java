/*
 * Serializable holder for the server's "mainInfo" object, filled by fastjson in getMainInfoExt.
 * Fields bind to JSON keys by name, except rn, which reads "RN". getMainInfoExt replaces some
 * missing values with defaults and keeps the raw JSON in rawMainInfo.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.aios.base.dinamic.model.DxPageLayout;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class MainInfoExt implements Serializable {
  public boolean currencyOnRight;
  @Nullable
  public String pageType;
  public int pageSize;
  public int gridTitleLine;
  public String pageTitle;
  public boolean noMorePages;
  @NonNull
  public String currency;

  @Nullable
  public String mainCategoryRegionalKey;
  @Nullable
  public String cate_id;
  
  @NonNull
  public Map<String, String> selectedFilters = Collections.emptyMap();
  @NonNull
  public Map<String, String> trackParams = Collections.emptyMap();
  public DxPageLayout pageLayout;
  public String imageKey;
  @Nullable
  public String title;
  @Nullable
  public String isShowFloatCart;
  @Nullable
  public String scm;
  @Nullable
  public String serverParams;
  @Nullable
  public JSONObject rawMainInfo;
  public String q;
  public String searchScenario;
  public String srpName;
  @Nullable
  public String subScenario;
  @Nullable
  public String invokeNextSubScenario;

  @JSONField(name = "RN")
  @Nullable
  public String rn;
  public boolean needInvokeNext;

  @Nullable
  public String hyperspaceInfo;
  @Nullable
  public String bucketId;

  @Nullable
  public String page;
  @Nullable
  public String buicketId;

  public JSONObject params;
  @Nullable
  public PageStyleInfo pageStyle;
  @Nullable
  public Map<String, String> rt;

  public String from;
  public String src;
    
  @Nullable
  public String categoryRegionalKey;
  @Nullable
  public Map<String, String> expParams;

  /**
   * With no "mainInfo" object, the fields keep their declared defaults and rawMainInfo is null.
   * Otherwise a null selectedFilters or trackParams becomes an empty map, a null currency becomes
   * "", and a null buicketId becomes "0", while bucketId stays as parsed.
   */
  @NonNull
  static MainInfoExt getMainInfoExt(@NonNull JSONObject mtopResultJson) {
    JSONObject mainInfo = mtopResultJson.getJSONObject("mainInfo");
    MainInfoExt mainInfoExt;

    if (mainInfo != null) {
      mainInfoExt = mainInfo.toJavaObject(MainInfoExt.class);
      if (mainInfoExt == null) {
        mainInfoExt = new MainInfoExt();
      }
      if (mainInfoExt.selectedFilters == null) {
        mainInfoExt.selectedFilters = Collections.emptyMap();
      }
      if (mainInfoExt.trackParams == null) {
        mainInfoExt.trackParams = Collections.emptyMap();
      }
      if (mainInfoExt.trackParams == null) {
        mainInfoExt.trackParams = Collections.emptyMap();
      }
      if (mainInfoExt.currency == null) {
        mainInfoExt.currency = "";
      }
      if (mainInfoExt.buicketId == null) {
        mainInfoExt.buicketId = "0";
      }
    } else {
      mainInfoExt = new MainInfoExt();
    }
    mainInfoExt.rawMainInfo = mainInfo;
    return mainInfoExt;
  }
  
  /**
   * Returns null when expParams is absent or has no entry for the key.
   */
  public String getExpFromExpParams(String key){
    if (expParams == null) {
      return null;
    }
    return expParams.get(key);
  }
}
