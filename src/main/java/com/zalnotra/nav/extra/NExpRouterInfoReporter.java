/*
 * Sends one async NExp report per final navigation chain. The report carries the chain's uri
 * together with the container url and fragment info held by NExpLifeCycleMsgCollector. Any
 * exception is logged through ReviewUtils and not passed to the caller.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.nexp.image.NExpLifeCycleMsgCollector;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Chain;

import java.util.HashMap;
import java.util.Objects;

public final class NExpRouterInfoReporter {
    public static void reportRouterInfo(Chain finalChain) {
        try {
            Uri finalUri = finalChain.getUri();
            if ( Config.DEBUG ) {
                Objects.toString(finalUri);
                finalChain.toString();
                Objects.toString(finalChain.getExtra());
                NExpLifeCycleMsgCollector.getCtnrUrl();
                NExpLifeCycleMsgCollector.getFragmentInfo();
            }
            HashMap urlMap = new HashMap();
            String ctnr_url = NExpLifeCycleMsgCollector.getCtnrUrl();
            // Empty collector values are left out of the map instead of being sent as blanks.
            if (!TextUtils.isEmpty(ctnr_url)) {
                urlMap.put("ctnr_url", ctnr_url);
            }

            String fragment_info = NExpLifeCycleMsgCollector.getFragmentInfo();
            if (!TextUtils.isEmpty(fragment_info)) {
                urlMap.put("fragment_info", fragment_info);
            }

            // The "uri" key is always present: a chain without a uri reports the literal text
            // "null".
            String uri = finalUri == null ? "null" : finalUri.toString();
            urlMap.put("uri", uri);
            NExpManager.getInstance().reportAsync( urlMap);
        } catch (Exception e) {
            ReviewUtils.logError("intercept,e:", e, "NExpRouterInfoReporter");
        }
    }
}
