/*
 * Sends homepage diagnostic events to NExpManager under the business tag "Nexp_HP". reportBasic
 * takes a raw code and message, and reportBusiness takes an NExpClientCode. Both put the code, the
 * message and the string form of bizArgs into a new map, then pass it to sendEvent with the event
 * name "basic" or "business". One shared interceptor goes with every report.
 */
package com.zalnotra.android.homepage.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.homepage.utils.HPAppUtils;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;
import com.zalnotra.android.nexp.NExpManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class HPNExpReporter {

    private static final String BIZ = "Nexp_HP";

    /**
     * The one interceptor passed with each report; its tag is BIZ, and accept returns false for
     * every channel and map.
     */
    private static final NExpMapBuilder.Interceptor nexpCallback = new NExpMapBuilder.Interceptor() {
        @Override
        @NonNull
        public String getTag() {
            return BIZ;
        }

        @Override
        public boolean accept(@Nullable NExpChannel channel, @Nullable Map map) {
            Objects.toString(channel);
            Objects.toString(map);
            return false;
        }
    };

    public static void reportBasic(String clientCode, String clientMsg, HashMap bizArgs) {
        HashMap params = new HashMap();
        params.put("clientCode", clientCode);
        params.put("clientMsg", clientMsg);
        // bizArgs is sent as one string, "null" when it is null, not as nested entries.
        params.put("bizArgs", Objects.toString(bizArgs));

        sendEvent("basic", params);
    }

    public static void reportBusiness(NExpClientCode nExpClientCode, HashMap bizArgs) {
        HashMap params = new HashMap();
        params.put("clientCode", nExpClientCode.code);
        params.put("clientMsg", nExpClientCode.msg);
        params.put("bizArgs", Objects.toString(bizArgs));
        sendEvent("business", params);
    }

    /**
     * In debuggable builds an exception from reporting is rethrown; otherwise it is logged and
     * swallowed.
     */
    private static void sendEvent(String eventName, HashMap params) {
        try {
            NExpManager.getInstance().reportWithTransformer(BIZ, eventName, params, nexpCallback);
        } catch (Exception e) {
            if (HPAppUtils.isDebugable()) {
                throw e;
            }
            ReviewUtils.logError("report diagnose exception ", e, "HPNExpManager");
        }
    }
}
