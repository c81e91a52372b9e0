// Stands in for com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl of the search base frame: the
// search parameters, set, read and turned into URL parameters.
package com.taobao.android.searchbaseframe.datasource.param;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SearchParamImpl extends SearchParam {

    public SearchParamImpl() {
    }

    private Param param(String key) {
        Param p = params.get(key);
        if (p == null) {
            p = new Param(key);
            params.put(key, p);
        }
        return p;
    }

    public void setParam(String key, String value) {
        Param p = param(key);
        p.values.clear();
        if (value != null) {
            p.values.add(value);
        }
    }

    public void addParamSetValue(String key, String value) {
        if (value != null) {
            param(key).values.add(value);
        }
    }

    public void addParamSetValues(String key, Set<String> values) {
        if (values != null) {
            param(key).values.addAll(values);
        }
    }

    public void removeParamSetValue(String key, String value) {
        Param p = params.get(key);
        if (p != null) {
            p.values.remove(value);
        }
    }

    public void clearParamSetValue(String key) {
        Param p = params.get(key);
        if (p != null) {
            p.values.clear();
        }
    }

    public Set<String> getParamValueSet(String key) {
        Param p = params.get(key);
        return p == null ? new LinkedHashSet<>() : new LinkedHashSet<>(p.values);
    }

    public boolean containsKey(String key) {
        return params.containsKey(key);
    }

    public Param getParam(String key) {
        return params.get(key);
    }

    public String getParamValue(String key) {
        Param p = params.get(key);
        return p == null || p.values.isEmpty() ? null : p.values.iterator().next();
    }

    public String getParamStr(String key) {
        Param p = params.get(key);
        return p == null ? null : p.getValue();
    }

    public Map<String, Param> getParams() {
        return params;
    }

    public void removeAllParams() {
        params.clear();
    }

    /** Every parameter that has a value, as key to comma-joined values. */
    public Map<String, String> createUrlParams() {
        Map<String, String> out = new HashMap<>();
        for (Param p : params.values()) {
            if (!p.values.isEmpty()) {
                out.put(p.key, p.getValue());
            }
        }
        return out;
    }
}
