/*
 * Base net datasource for the search results page. It targets the appsearch API with the alias
 * lazadaGsearch and routes c to i and d to j. It also adds the app's language and region to the
 * params before handing off to the superclass j.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.SearchConfig;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.NetRequest;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.Map;

public class LasNetDatasource extends com.taobao.android.searchbaseframe.datasource.impl.a_2<LasSearchResult> {

  public LasNetDatasource(@NonNull SCore sCore) {
    super(sCore);
  }

  @Override
  protected MtopNetRequest c(Map map) {
    return this.i(map);
  }

  @Override
  protected final HttpNetRequest d(Map params, NetRequest mtopRequest) {
    return this.j(params, mtopRequest);
  }

  @Override
  protected final HttpNetRequest j(Map<String, String> map, NetRequest mtopRequest) {
    // These writes go into the caller's map, so the two keys replace any lang or region values
    // already there.
    map.put("lang", SearchConfig.getLanguage());
    map.put("region", SearchConfig.getRegion());
    return super.j(map, mtopRequest);
  }

  @Override
  protected MtopNetRequest.Api k() {
    return new MtopNetRequest.Api("mtop.lazada.gsearch.appsearch", "1.0", "lazadaGsearch");
  }

}
