/*
 * Builds the request for a filter-only search on the appsearch API from the current search
 * parameters.
 */
package com.zalnotra.android.search.srp.datasource;

import com.zalnotra.android.search.SearchParamsHelper;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

final class FilterSearchNetRequest extends com.taobao.android.searchbaseframe.net.impl.b_2 {
  final SearchParamImpl searchParam;

  FilterSearchNetRequest(SCore sCore, SearchParamImpl searchParam) {
    super(sCore);
    this.searchParam = searchParam;
  }

  @Override
  protected final MtopNetRequest d() {
    MtopNetRequest mtopNetRequest = new MtopNetRequest();

    mtopNetRequest.api = new MtopNetRequest.Api("mtop.lazada.gsearch.appsearch", "1.0", null);
    // Entries are put in order, and later ones replace earlier ones. The URL params from
    // searchParam override the fixed n, filterSearch and fromFilter values and the common params
    // on a key clash, and the extra and source params added last override everything before them.
    mtopNetRequest.params = new HashMap<>(8);
    mtopNetRequest.params.put("n", String.valueOf(0));
    mtopNetRequest.params.put("filterSearch", String.valueOf(1));
    mtopNetRequest.params.put("fromFilter", "filter");
    SearchParamsHelper.appendCommonParams(mtopNetRequest.params);

    Map<String, String> urlParams = searchParam.createUrlParams();
    mtopNetRequest.params.putAll(urlParams);
    SearchParamsHelper.appendExtraParams(mtopNetRequest.params);
    com.cyrarex.feimagesearch.searchsource.SearchSourceManager.appendSourceParams(mtopNetRequest.params);

    return mtopNetRequest;
  }
}
