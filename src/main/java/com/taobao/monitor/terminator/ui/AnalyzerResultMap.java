/*
 * Collects analyzer results by name and renders them three ways: a newline-separated detail text,
 * an underscore-separated summary text, or a plain name-to-summary map. UiAnalyzerGroup.result
 * fills it, and callers then read one of the forms.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AnalyzerResultMap {
    /**
     * Maps an analyzer name to its UiAnalyzerResult. A repeated key replaces the earlier result,
     * and iteration order is whatever HashMap gives.
     */
    private final HashMap results = new HashMap();

    public final void put(String key, UiAnalyzerResult analyzerResult) {
        results.put(key, analyzerResult);
    }

    /**
     * Emits one "key:detail" line per entry whose summary is non-empty. Entries with a null result
     * or an empty summary are skipped even if they carry a detail.
     */
    public final String toDetailString() {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = results.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            UiAnalyzerResult result = (UiAnalyzerResult) entry.getValue();
            if (result != null && !TextUtils.isEmpty(result.getSummary())) {
                sb.append((String) entry.getKey()).append(":").append(result.getDetail()).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Uses the same filter as the detail form but joins "key:summary" pairs, each followed by an
     * underscore, so the text ends with "_" whenever anything matched.
     */
    public final String toSummaryString() {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = results.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            UiAnalyzerResult result = (UiAnalyzerResult) entry.getValue();
            if (result != null && !TextUtils.isEmpty(result.getSummary())) {
                sb.append((String) entry.getKey()).append(":").append(result.getSummary()).append("_");
            }
        }

        return sb.toString();
    }

    public final boolean hasResults() {
        return results.size() > 0;
    }

    /**
     * Returns null rather than an empty map when nothing was stored. Unlike the string forms it
     * does no filtering, so every stored value must be non-null because getSummary is called on it
     * directly.
     */
    public final HashMap toSummaryMap() {
        if (hasResults()) {
            HashMap map = new HashMap();
            Iterator iterator = results.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                map.put(entry.getKey(), ((UiAnalyzerResult) entry.getValue()).getSummary());
            }

            return map;
        }
        return null;
    }
}
