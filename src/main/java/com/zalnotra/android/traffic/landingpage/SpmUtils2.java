package com.zalnotra.android.traffic.landingpage;

import android.text.TextUtils;

/**
 * Spm values of a native landing page: "a211g0.<spmB>" for the page, "a211g0.<spmB>.<spmC>.<spmD>"
 * for a block position. spmB is the page's id derived from its wh_pid (LandingPageManager).
 */
public final class SpmUtils2 {

    private static final String SPM_A = "a211g0";

    private SpmUtils2() {
    }

    private static String spmB(LandingPageManager.LandingPageInfo info) {
        String b = info == null ? null : info.getSpmB();
        // Used when info, or its spmB, is null or empty.
        return TextUtils.isEmpty(b) ? "nlpx1983929" : b;
    }

    public static String getOLPSpmCnt(LandingPageManager.LandingPageInfo info) {
        return SPM_A + "." + spmB(info);
    }

    public static String getOLPSpmCnt(LandingPageManager.LandingPageInfo info, String spmC, String spmD) {
        // Example: spmB "x", spmC "c", spmD "d" give "a211g0.x.c.d". A null spmC or spmD appears
        // as "null".
        return getOLPSpmCnt(info) + "." + spmC + "." + spmD;
    }

    public static String getSpmCnt(LandingPageManager.LandingPageInfo info) {
        return getOLPSpmCnt(info);
    }

    public static String getSpm(LandingPageManager.LandingPageInfo info, String spmC, String spmD) {
        return getOLPSpmCnt(info, spmC, spmD);
    }

    /** The UT page name of a page url: the url without its query and fragment. */
    public static String getPageName(String url) {
        if (url == null) {
            // A null url gives an empty page name.
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // The earlier of '?' and '#' ends the name: "a/b?x=1#f" and "a/b#f?x" both give "a/b".
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }
}
