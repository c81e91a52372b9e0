/*
 * Variant of LasNetDatasource for the recommend API. Its i builds a POST request that needs a
 * session and no ecode, with params copied from the given map.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public final class LasRecommendDatasource extends LasNetDatasource {

  public LasRecommendDatasource(@NonNull SCore sCore) {
    super(sCore);
  }

  @Override
  protected final MtopNetRequest i(Map<String, String> params) {
    MtopNetRequest mtopNetRequest = new MtopNetRequest();
    mtopNetRequest.api = this.k();
    // The alias passed here is null, because k sets no alias for the recommend API.
    this.e().c().c(mtopNetRequest.api.alias, params);
    mtopNetRequest.params = new HashMap<>();
    // The params are copied into a new map, so later changes to the caller's map do not reach this
    // request.
    mtopNetRequest.params.putAll(params);

    mtopNetRequest.options = new MtopNetRequest.Option();
    mtopNetRequest.options.method = MethodEnum.POST;
    mtopNetRequest.options.needSession = true;
    mtopNetRequest.options.needEcode = false;
    return mtopNetRequest;
  }

  @Override
  protected final MtopNetRequest.Api k() {
    return new MtopNetRequest.Api("mtop.relationrecommend.lazadarecommend.recommend", "1.0", null);
  }

}
