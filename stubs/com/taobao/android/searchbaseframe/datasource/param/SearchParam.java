// Stands in for com.taobao.android.searchbaseframe.datasource.param.SearchParam of the search base frame: the
// parameters of a search request; each key holds one value or a set of values (filters that take several).
package com.taobao.android.searchbaseframe.datasource.param;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SearchParam {
    protected final Map<String, Param> params = new LinkedHashMap<>();

    /** One parameter: its key and its values in the order added. */
    public static class Param {
        public final String key;
        public final Set<String> values = new LinkedHashSet<>();

        public Param(String key) {
            this.key = key;
        }

        /** The values joined with commas. */
        public String getValue() {
            return String.join(",", values);
        }

        /** The values for a url: comma-joined and url-encoded. */
        public String toUrlParamString() {
            try {
                return java.net.URLEncoder.encode(getValue(), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                return getValue();
            }
        }

        public boolean hasMultiValues() {
            return values.size() > 1;
        }

        public Set<String> getValueSet() {
            return values;
        }

        /** Replaces the values. */
        public void setValueSet(Set<String> newValues) {
            values.clear();
            if (newValues != null) {
                values.addAll(newValues);
            }
        }
    }

    public SearchParam() {
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    /** A copy of the parameters that have a value, as key to comma-joined values. */
    public Map<String, String> getParamSnapshot() {
        Map<String, String> out = new java.util.HashMap<>();
        for (Param p : params.values()) {
            if (!p.values.isEmpty()) {
                out.put(p.key, p.getValue());
            }
        }
        return out;
    }
}
