// Stand-in for the statistics SDK's control-hit helper (named a_2 by its callers): records a
// click hit on page with arg1 "<CT name>-<control>" and the spm parts joined with "." as spm-cnt.
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class a_2 {

    public static void a(String page, CT type, String control, String... spmParts) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page,
                (type == null ? "" : type.name() + "-") + control);
        if (spmParts != null && spmParts.length > 0) {
            StringBuilder spm = new StringBuilder();
            for (String part : spmParts) {
                if (part == null) {
                    continue;
                }
                if (spm.length() > 0) {
                    spm.append('.');
                }
                spm.append(part);
            }
            builder.setProperty("spm-cnt", spm.toString());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
