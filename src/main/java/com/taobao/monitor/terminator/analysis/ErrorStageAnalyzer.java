/*
 * Collects error elements grouped by business type and reports one random error per type.
 * onElement keeps only elements of stage type ERROR that have a business type. APP_INFO and IMAGE
 * are ignored, NETWORK records url, error code and message, and every other type records only its
 * error code; each record is appended to a list under its type. getReasons picks one record from
 * each list at random, fills MTOP, BIZ and NETWORK with NONE when absent, and returns the full
 * lists as value details.
 */
package com.taobao.monitor.terminator.analysis;

import com.alibaba.android.bindingx.core.g_2;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class ErrorStageAnalyzer implements StageAnalyzer {

    /**
     * Maps a business type to an ArrayList of per-error HashMaps; nothing in this class removes
     * entries, so they accumulate across getReasons calls.
     */
    private final HashMap bizErrors = new HashMap();

    @Override
    public final void onElement(StageElement stageElement) {

        if ("ERROR".equals(stageElement.getStageType())) {

            if (stageElement.getBizType() != null) {
                Object e = null;
                switch (stageElement.getBizType()) {
                    case "APP_INFO":
                    case "IMAGE":
                        break;
                    case "NETWORK":
                        Map<String, Object> kv = stageElement.getValues();
                        Map errorModule = new HashMap();

                        // A missing or non-String url stores null; a String url is passed through
                        // g_2.stripUrlScheme first.
                        errorModule.put("url", null != kv && (kv.get("url") instanceof String) ? g_2.stripUrlScheme((String) kv.get("url")) : null);
                        errorModule.put("errCode", stageElement.getErrorCode());
                        // msg is stored as its toString text, or null when absent.
                        errorModule.put("msg", null != kv && kv.get("msg") != null ? kv.get("msg").toString() : null);
                        e = bizErrors.get("NETWORK");
                        if (e == null) {
                            e = new ArrayList(1);
                            bizErrors.put("NETWORK", e);
                        }
                        ((ArrayList) e).add(errorModule);
                        break;
                    // MTOP shares the default branch, so an MTOP error is kept under key MTOP with
                    // only its error code.
                    case "MTOP":
                    default:
                        errorModule = new HashMap();
                        errorModule.put("errCode", stageElement.getErrorCode());
                        String key = stageElement.getBizType();
                        e = bizErrors.get(key);
                        if (e == null) {
                            e = new ArrayList(1);
                            bizErrors.put(key, e);
                        }
                        ((ArrayList) e).add(errorModule);
                        break;
                }
            }
        }
    }

    @Override
    public final Reasons getReasons() {
        Random random = new Random();
        HashMap reasons = new HashMap();
        Set<Map.Entry<String, Object>> set = this.bizErrors.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            String key = entry.getKey();
            Object errorCodes = entry.getValue();
            if (errorCodes instanceof Collection) {
                Object[] codes = ((Collection) errorCodes).toArray();
                int reasonSize = codes.length;
                if (reasonSize > 0) {
                    // A NETWORK list with three records contributes one of those three maps,
                    // chosen by Random, so two calls may report different ones.
                    errorCodes = codes[random.nextInt(reasonSize)];
                    reasons.put(key, errorCodes);
                }
            }
        }

        // These three keys are present in every result, holding NONE when nothing of that type was
        // recorded; other types appear only when recorded.
        if (reasons.get("MTOP") == null) {
            reasons.put("MTOP", "NONE");
        }

        if (reasons.get("BIZ") == null) {
            reasons.put("BIZ", "NONE");
        }

        if (reasons.get("NETWORK") == null) {
            reasons.put("NETWORK", "NONE");
        }
        // The live map itself becomes the value details, or null when no error was recorded.
        HashMap errStatus = bizErrors.size() == 0 ? null : bizErrors;

        return new Reasons(reasons, errStatus);
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }
}
