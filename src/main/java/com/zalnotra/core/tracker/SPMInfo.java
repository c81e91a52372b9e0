/*
 * Holds four spm parts, A to D, and their dotted form "A.B.C.D" in spm. Two constructors take the
 * parts directly; the two-argument one fixes A to "a2a4p" and C to "top". The URL constructor
 * URL-decodes the input, reads the spmA to spmD query parameters, then fills any still-empty part
 * from the spm value split on dots. buildSpm rebuilds spm from the current fields, so after
 * changing a public part a caller must call buildSpm again.
 */
package com.zalnotra.core.tracker;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.utils.IntentUtils;

public class SPMInfo {
    public String spmA;
    public String spmB;
    public String spmC;
    public String spmD;
    public String spm;

    public String getSpm() {
        return spm;
    }

    public SPMInfo(String spmB, String spmD) {
        this.spmA = "a2a4p";
        this.spmB = spmB;
        this.spmC = "top";
        this.spmD = spmD;
        spm = buildSpm();
    }

    public SPMInfo(String spmA, String spmB, String spmC, String spmD) {
        this.spmA = spmA;
        this.spmB = spmB;
        this.spmC = spmC;
        this.spmD = spmD;
        spm = buildSpm();
    }

    public SPMInfo(String url) {
        spmA = "a2a4p";
        spm = "";
        spmB = "";
        spmC = "";
        spmD = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(
                            IntentUtils.urlDecode(url));
                    // Each part takes its query parameter, or null when it is absent. The "a2a4p"
                    // default therefore survives only if decoding or parsing throws before this
                    // line.
                    spmA = uri.getQueryParameter("spmA");
                    spmB = uri.getQueryParameter("spmB");
                    spmC = uri.getQueryParameter("spmC");
                    spmD = uri.getQueryParameter("spmD");
                    // When the spm parameter is absent, url becomes null and the split fallback
                    // below is skipped.
                    url = uri.getQueryParameter("spm");
                } catch (Throwable ignored) {
                }

                // Missing parts come from the dotted spm value, or from the input itself if it could not be parsed
                if (!hasAllSpmParts() && !TextUtils.isEmpty(url)) {
                    // Fills only parts that are still empty, by position. For spm "a.b.c" with
                    // spmB already "x", A becomes "a", B stays "x", C becomes "c", and D stays
                    // empty because only three pieces exist.
                    String[] spmParts = url.split("\\.");
                    if (TextUtils.isEmpty(spmA) && spmParts.length >= 1) {
                        spmA = spmParts[0];
                    }
                    if (TextUtils.isEmpty(spmB) && spmParts.length >= 2) {
                        spmB = spmParts[1];
                    }
                    if (TextUtils.isEmpty(spmC) && spmParts.length >= 3) {
                        spmC = spmParts[2];
                    }
                    if (TextUtils.isEmpty(spmD) && spmParts.length >= 4) {
                        spmD = spmParts[3];
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.logError("SPMInfo", null, e);
        }
        spm = buildSpm();
    }

    public final boolean hasAllSpmParts() {
        return !TextUtils.isEmpty(spmA) && !TextUtils.isEmpty(spmB) && !TextUtils.isEmpty(spmC) && !TextUtils.isEmpty(spmD);
    }

    public final String buildSpm() {
        // Null or empty parts become "", so their dots remain. A = "a2a4p" with the rest null
        // gives "a2a4p...".
        spm = String.format("%s.%s.%s.%s", new Object[]{TextUtils.isEmpty(spmA) ? "" : spmA, TextUtils.isEmpty(spmB) ? "" : spmB, TextUtils.isEmpty(spmC) ? "" : spmC, TextUtils.isEmpty(spmD) ? "" : spmD});
        return spm;
    }
}
