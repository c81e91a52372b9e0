/*
 * Turns a filter-search JSON response into filter data. A response with a "mods" key goes to
 * FilterBeanParser2.parseFilterNewApi, and any other response yields null.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.filter.bean.FilterBeanParser2;

final class FilterItemAssociationConverter extends com.taobao.android.searchbaseframe.net.impl.a_2 {

  @Nullable
  @Override
  protected final Object c(@NonNull JSONObject jsonObject) {
    try {
      if (jsonObject.containsKey("mods")) {
        return FilterBeanParser2.parseFilterNewApi(jsonObject);
      }
    } catch (Throwable throwable) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("FilterItemAssociationDataSource",
              com.ali.ha.fulltrace.a_2.a("sendRequest convert: ").append(throwable.getMessage()).toString());
    }
    return null;
  }

}
