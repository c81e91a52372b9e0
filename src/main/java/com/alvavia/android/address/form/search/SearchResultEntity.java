/*
 * Holds one search result. The constructor keeps the raw JSON in data and reads five string fields
 * through d_2.k, passing each key and an empty-string argument. loadEntityDetail merges data into
 * the detail request; toString leaves data out.
 */
package com.alvavia.android.address.form.search;

import com.ali.ha.fulltrace.d_2;
import com.alibaba.fastjson.JSONObject;

// 接口返回对象
public class SearchResultEntity {
  public String address;
  public String addressId;
  public String countryCode;
  public String title;
  public String token;
  public JSONObject data;

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder("SearchResultEntity{");
    sb.append("address='").append(address).append('\'');
    sb.append(", addressId='").append(addressId).append('\'');
    sb.append(", countryCode='").append(countryCode).append('\'');
    sb.append(", title='").append(title).append('\'');
    sb.append(", token='").append(token).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * json is stored by reference, so data holds exactly the object found in the search reply.
   */
  public SearchResultEntity(JSONObject json) {
    this.data = json;
    this.address = d_2.k("address", "", json);
    this.addressId = d_2.k("addressId", "", json);
    this.countryCode = d_2.k("countryCode", "", json);
    this.title = d_2.k("title", "", json);
    this.token = d_2.k("token", "", json);
  }
}
