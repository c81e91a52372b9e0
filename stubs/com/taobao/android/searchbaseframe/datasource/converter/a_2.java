// Stands in for com.taobao.android.searchbaseframe.datasource.converter.a_2 of the search base frame: converts a
// search answer (JSON) into a result; the page's converter does the work.
package com.taobao.android.searchbaseframe.datasource.converter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public class a_2 {
    public a_2() {
    }

    /** Fills the result from the answer. */
    public <RESULT extends BaseSearchResult> void a(RESULT result, JSONObject srpJSON, SCore core) {
    }
}
