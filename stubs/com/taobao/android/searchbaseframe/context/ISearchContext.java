// Stands in for com.taobao.android.searchbaseframe.context.ISearchContext of the search base frame: the page's
// global search parameters, which every tab's datasource starts from (getParamsSnapshot gives a copy).
package com.taobao.android.searchbaseframe.context;

import java.util.HashMap;
import java.util.Map;

public class ISearchContext {
    private final Map<String, String> params = new HashMap<>();

    public ISearchContext() {
    }

    public void setParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public Map<String, String> getParamsSnapshot() {
        return new HashMap<>(params);
    }
}
