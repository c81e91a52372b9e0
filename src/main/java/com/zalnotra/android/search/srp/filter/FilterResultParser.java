/*
 * Builds a FilterBean on a worker thread from a response JSON object. It passes the object's
 * "mods" entry, together with the LasSearchResult given at construction, to
 * FilterBeanParser2.parseFilter.
 */
package com.zalnotra.android.search.srp.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.zalnotra.android.search.srp.filter.bean.FilterBeanParser2;
import com.taobao.android.searchbaseframe.net.impl.a_2;

final class FilterResultParser extends a_2 {

  final LasSearchResult searchResult;

  FilterResultParser(LasSearchResult searchResult) {
    super();
    this.searchResult = searchResult;
  }

  @Nullable
  @Override
  @WorkerThread
  protected final Object c(@NonNull JSONObject data) {
    FilterBean filterModel = null;
    // Any exception thrown while parsing is swallowed, and null is returned in that case, so a
    // caller must accept a null result.
    try {
      filterModel = FilterBeanParser2.parseFilter(data
              .getJSONObject("mods"), searchResult);
    } catch (Exception ignore) {
      // ignore
    }

    return filterModel;
  }
}
