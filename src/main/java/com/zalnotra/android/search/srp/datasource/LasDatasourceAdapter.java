/*
 * Loads the search context's current params into a tab datasource, marks the datasource with its
 * tab, and, when cached is true, registers it with LasSrpCacheManager under that tab name. A null
 * datasource returns null with no logging or caching.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.taobao.android.searchbaseframe.context.ISearchContext;

import java.util.Map;

public final class LasDatasourceAdapter {
  public static LasDatasource bindTabDatasource(ISearchContext context, LasDatasource datasource, String tab, boolean cached) {
    if (datasource == null) {
      return null;
    }

    Map<String, String> params = context.getParamsSnapshot();
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LasModelAdapter",
            com.ali.ha.fulltrace.a_2.a("globalParam= ").append(JSON.toJSONString(params))
                    .append(" [|] tab=").append(tab).toString());
    datasource.setParams(params);
    // This is set after the snapshot is applied, so the given tab is the value that remains even
    // if the snapshot carried its own.
    datasource.setParam("tab", tab);

    if (cached) {
      LasSrpCacheManager.getInstance().setTabDs(tab, datasource);
    }
    return datasource;
  }
}
