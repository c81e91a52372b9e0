/*
 * Decides from stored preference values whether an install record exists and whether a referrer
 * request should go out. Both methods read the "cpilasttime" and "cpiventure" keys, and treat a
 * venture that is empty or exactly "ALL" as having no scope. hasInstallRecord caches a positive
 * answer in gateToken, while shouldRequestReferrer reports its reasons through the caller's result
 * array.
 */
package com.zalnotra.android.cpx;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.i18n.I18NMgt;

public final class CpiChecker {

    private Context context;
    /**
     * Set once a valid record is seen and never cleared, so later calls skip the preference reads;
     * a negative answer is not cached and is recomputed on each call.
     */
    private volatile Object gateToken = null;

    public CpiChecker(Application app) {
        context = app;
    }

    public final boolean hasInstallRecord() {
        if (null != gateToken) {
            return true;
        }
        CpxPreferences cpxPreferences = new CpxPreferences(context);

        if (!TextUtils.isEmpty(cpxPreferences.getString4("cpilasttime"))) {
            final String ventureName = cpxPreferences.getString4("cpiventure");
            final boolean scopeValid = !TextUtils.isEmpty(ventureName) && !TextUtils.equals(ventureName, "ALL");
            if (scopeValid) {
                gateToken = new Object();
            }
        }
        return null != gateToken;
    }

    /**
     * result must have at least two slots: index 0 is set when the venture has no scope but
     * I18NMgt reports a selection, and index 1 when the referrer differs from the last successful
     * one. A missing, non-numeric or non-positive install time skips every check and returns true
     * without touching result.
     */
    protected final boolean shouldRequestReferrer(CpxPreferences cpxPreferences,
                                                  String referrer,
                                                  boolean[] result) {
        String lastInstallTimeStr = cpxPreferences.getString4("cpilasttime");
        long lastInstallTime = -1;
        try {
            lastInstallTime = Long.parseLong(lastInstallTimeStr);
        } catch (Throwable tr) {
        }
        if (lastInstallTime > 0) {
            String ventureName = cpxPreferences.getString4("cpiventure");
            // venture scope valid
            boolean scopeValid = !TextUtils.isEmpty(ventureName)
                    && !TextUtils.equals(ventureName, "ALL");
            if (scopeValid) {
                // install record found
            } else {
                // venture scope invalid
                I18NMgt mgt = I18NMgt.getInstance(context);
                if (mgt.isSelected()) {
                    result[0] = true;
                    return true;
                }
            }
            referrer = (null == referrer ? "" : referrer);
            String lastReferrer = cpxPreferences.getString4("refersucc");
            lastReferrer = (null == lastReferrer ? "" : lastReferrer);
            if (!TextUtils.equals(referrer, lastReferrer)) {
                result[1] = true;
            }
            else {
                return false;
            }
            // Example: install stored 3000 ms ago, last referrer "a", new referrer "b": result[1]
            // is set, but 3000 < 5000 returns false; with no stored referrer it returns true.
            long delta = System.currentTimeMillis() - lastInstallTime;
            if (!TextUtils.isEmpty(lastReferrer) && delta < 5000) {
                return false;
            }
        }
        return true;
    }
}
