/*
 * Summarises WEEX elements. EXCEPTION elements add their error code to a set keyed by stage name,
 * and a wxInteraction stage records that interaction happened. getReasons returns WEEX NONE when
 * interaction happened with no exceptions. Otherwise it reports one random code from the first set
 * the map iterates, or NoInteraction, and returns the exception map as value details.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import android.taobao.windvane.jsbridge.HashMapFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class WeexAnalyzer implements StageAnalyzer {

    /**
     * The flag is set once and never cleared.
     */
    private boolean wxInteraction = false;

    private final HashMap exceptions = new HashMap();

    @Override
    public final void onElement(StageElement stageElement) {
        if ("WEEX".equals(stageElement.getBizType())) {
            if ("EXCEPTION".equals(stageElement.getStageType())) {
                // The stage name is the map key and the error code a set member, so repeats of one
                // code under one name count once.
                String errorCode = stageElement.getStageName();
                Object ex = exceptions.get(errorCode);
                Set set = ex instanceof Set ? ((Set) ex) : null;
                if (set == null) {
                    set = new HashSet(1);
                    exceptions.put(errorCode, set);
                }

                set.add(stageElement.getErrorCode());

            } else if ("wxInteraction".equals(stageElement.getStageName())) {
                wxInteraction = true;
            }
        }

    }

    @Override
    public final Reasons getReasons() {
        if (exceptions.size() == 0 && wxInteraction) {
            HashMap reasons = HashMapFactory.of("WEEX","NONE");
            return new Reasons(reasons,null);
        } else {
            Random random = new Random();
            HashMap reasons = new HashMap();
            Object errorCodes = null;
            Set<Map.Entry<String, Object>> entrys = exceptions.entrySet();
            // The break means only the first entry in HashMap iteration order is examined, so with
            // several names the reported one is not fixed.
            for (Map.Entry<String, Object> entry : entrys) {

                errorCodes = entry.getValue();
                if (errorCodes instanceof Collection) {
                    Object[] codes = ((Collection) errorCodes).toArray();
                    int reasonSize = codes.length;
                    if (reasonSize > 0) {
                        reasons.put("WEEX", codes[random.nextInt(reasonSize)]);
                    }
                } else {
                    // A non-collection value is reported as is, such as the 'true' string that an
                    // earlier call put under NoInteraction.
                    reasons.put("WEEX", errorCodes);
                }
                break;
            }

            if (reasons.size() == 0 && !wxInteraction) {
                reasons.put("WEEX", "NoInteraction");
            }

            HashMap details = new HashMap();
            if (!wxInteraction) {
                // This writes the marker into exceptions itself, so it persists and keeps the map
                // non-empty; after it, a later wxInteraction element no longer yields WEEX NONE.
                exceptions.put("NoInteraction", "true");
            }
            if (exceptions.size() > 0) {
                details.put("WEEX", exceptions);
            }

            return new Reasons(reasons, details);
        }
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}
