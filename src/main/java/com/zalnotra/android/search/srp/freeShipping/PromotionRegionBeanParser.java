/*
 * Turns the JSON of the module typed nt_promotionRegion into a PromotionRegionBean by handing the
 * JSON object and the class returned by b() to fastjson's toJavaObject; a() supplies an empty bean
 * of the same class.
 */
package com.zalnotra.android.search.srp.freeShipping;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.mod.a_2;

public final class PromotionRegionBeanParser extends
    a_2 {

  @NonNull
  @Override
  public final String c() {
    return "nt_promotionRegion";
  }

  @Override
  protected final Object a() {
    return new PromotionRegionBean();
  }

  @NonNull
  @Override
  public final Class<PromotionRegionBean> b() {
    return PromotionRegionBean.class;
  }

  @NonNull
  @Override
  protected final Object f(@NonNull JSONObject jsonObject, Object lasSearchResult) {
    return jsonObject.toJavaObject(
        this.b());
  }
}
