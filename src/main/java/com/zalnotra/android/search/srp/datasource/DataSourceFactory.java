/*
 * Picks the datasource for a search list by its list type: "om", "tpp_findSimilar",
 * "tpp_imageSearch" and "miniSearch" get a SimilarDatasource, and any other type gets a
 * LasDatasource, each built around the given SessionIdManager.
 */
package com.zalnotra.android.search.srp.datasource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.LasCore;
import com.zalnotra.android.search.base.SessionIdManager;
import com.zalnotra.android.search.utils.SearchLogUtils;

import java.util.HashMap;

public final class DataSourceFactory {

  @NonNull
  public static LasDatasource getDataSource(String listType, SessionIdManager sessionIdManager) {
    // A null or empty list type falls back to the default LasDatasource.
    if (TextUtils.isEmpty(listType)) {
      return new LasDatasource(sessionIdManager);
    }
    if ("om".equals(listType) || "tpp_findSimilar".equals(listType) ||
        "tpp_imageSearch".equals(listType) || "miniSearch".equals(listType)) {
      HashMap<String, String> params = new HashMap<>();
      params.put("problem", "similar crash");
      params.put("type", listType);
      params.put("score", LasCore.CORE == null ? "null" : "LasCore.CORE");
      // The same params are reported before and after construction, so a first report without the
      // second shows that the SimilarDatasource constructor did not return.
      SearchLogUtils.report("DataSourceFactory.getDataSource", params);
      SimilarDatasource ds = new SimilarDatasource(sessionIdManager);
      SearchLogUtils.report("DataSourceFactory.getDataSource1", params);
      return ds;
    }
    return new LasDatasource(sessionIdManager);
  }
}
