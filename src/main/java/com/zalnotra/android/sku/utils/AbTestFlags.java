/*
 * Reads A/B experiment flags through AbTestHelper and caches each one in a static string, so later
 * calls skip the lookup. A flag counts as on only when its value is "b". The default passed to the
 * lookup is "a", which reads as off. Two of the flags choose their experiment id by mtop
 * environment and log the value they fetched.
 */
package com.zalnotra.android.sku.utils;

import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.alvavia.android.review.core.network.LazUserMtopUtils;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class AbTestFlags {
    /**
     * An empty string means not fetched yet; if the lookup itself returns an empty string, the
     * cache stays empty and the next call looks it up again.
     */
    private static String pannelRevampFlag = "";
    private static String panelAsyncChangeFlag = "";
    private static String skuPanelUpdateFlag = "";

    public static boolean isPanelAsyncChange() {
        if (!TextUtils.isEmpty(panelAsyncChangeFlag)) {
            return "b".equals(panelAsyncChangeFlag);
        } else {
            EnvModeEnum env = LazUserMtopUtils.getEnvMode();
            // One experiment id is used when the mtop environment is PREPARE, and another id
            // otherwise.
            panelAsyncChangeFlag = AbTestHelper.getAbValue("pdp", "zaldelio_pdp_panel_async_change", EnvModeEnum.PREPARE.equals(env) ? "17301856749316" : "17301854892980", "flag", "a");
            LogMessageHelper.appendAndLog(new StringBuilder("zaldelio_pdp_panel_async_change, value = "), panelAsyncChangeFlag, "ABUtils");
            return TextUtils.equals("b", panelAsyncChangeFlag);
        }
    }

    public static boolean isSkuPanelUpdate() {
        if (!TextUtils.isEmpty(skuPanelUpdateFlag)) {
            return "b".equals(skuPanelUpdateFlag);
        } else {
            EnvModeEnum env = LazUserMtopUtils.getEnvMode();
            // Same caching and environment choice as isPanelAsyncChange, but for a separate
            // experiment key.
            skuPanelUpdateFlag = AbTestHelper.getAbValue("pdp", "zaldelio_pdp_skupanel_update", EnvModeEnum.PREPARE.equals(env) ? "17325898269874" : "17321700748282", "flag", "a");
            LogMessageHelper.appendAndLog(new StringBuilder("zaldelio_pdp_skupanel_update, value = "), skuPanelUpdateFlag, "ABUtils");
            return TextUtils.equals("b", skuPanelUpdateFlag);
        }
    }

    public static boolean isPannelRevamp() {
        if (!TextUtils.isEmpty(pannelRevampFlag)) {
            return "b".equals(pannelRevampFlag);
        } else {
            // Unlike the other two flags, this uses one id in every environment and logs nothing.
            pannelRevampFlag = AbTestHelper.getAbValue("pdp", "arise_pdp_pannel_revamp", "17059814611301", "flag", "a");
            return TextUtils.equals("b", pannelRevampFlag);
        }
    }
}
