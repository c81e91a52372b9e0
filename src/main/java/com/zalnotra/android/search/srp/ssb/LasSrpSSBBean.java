/*
 * Holds one search header entry whose starShopContent arrives as a JSON string. Setting that
 * string parses it with fastjson and copies its keys into the plain public fields that display
 * code reads.
 */
package com.zalnotra.android.search.srp.ssb;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class LasSrpSSBBean extends BaseTypedBean {
  public String starShopContent;
  public String imageUrl;
  public String linkUrl;
  public String logo;
  public String officialStoreTag;
  public String shopNameEN;
  public String shopNameES;
  public String tItemType;
  public String shopName;
  public String averageOverallRating;
  public String name;
  public String keyword;
  public String type;
  public String isFull;

  public void setStarShopContent(String starShopContent) {
    this.starShopContent = starShopContent;
    if (!TextUtils.isEmpty(starShopContent)) {
      try {
        // Every pair of backslash characters is removed before parsing, and a missing key sets its
        // field to null. Any exception is swallowed: fields assigned before it keep their new
        // values and later ones keep their old values. Empty or null input skips parsing entirely.
        JSONObject jsonObject = JSON.parseObject(starShopContent.replace("\\\\",""));
        this.imageUrl = jsonObject.getString("image");
        this.linkUrl = jsonObject.getString("linkUrl");
        this.logo = jsonObject.getString("logo");
        this.officialStoreTag = jsonObject.getString("officialStoreTag");
        this.shopNameEN = jsonObject.getString("shopNameEN");
        this.shopNameES = jsonObject.getString("shopNameES");
        this.shopName = jsonObject.getString("shopName");
        this.averageOverallRating = jsonObject.getString("averageOverallRating");
        this.name = jsonObject.getString("name");
        this.keyword = jsonObject.getString("keyword");
        this.type = jsonObject.getString("type");
      } catch (Exception e) {

      }
    }
  }
}
