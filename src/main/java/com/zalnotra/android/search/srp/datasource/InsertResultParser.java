/*
 * Parses the insert recommendation response into a LasSearchResult and merges its templates into
 * the data source.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

final class InsertResultParser extends com.taobao.android.searchbaseframe.net.impl.a_2 {

    final InsertDataSource dataSource;

    /**
     * Only the first element of the result array is converted. If responseJson or that array is
     * absent, an empty result is returned and no templates are merged. A null first element still
     * leads to template processing and merging for the empty result.
     */
    @Nullable
    @Override
    protected final Object c(@NonNull JSONObject responseJson) {
        LasSearchResult result = new LasSearchResult(true);
        if(responseJson != null) {
            if( responseJson.getJSONArray("result") != null) {
                JSONObject parsedJson = responseJson.getJSONArray("result").getJSONObject(0);
                if(parsedJson != null) {
                    new LasResultConverter().a(result, parsedJson, com.ali.ha.fulltrace.d_2.a);
                }
                com.taobao.android.searchbaseframe.nx3.template.g_2.e(result.getTemplates(), com.ali.ha.fulltrace.d_2.a);
                dataSource.mergeTemplates(result.getTemplates());
            }
        }
        return result;
    }

    InsertResultParser(InsertDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
