/*
 * Holds a close flag for home-page template cards and, on request, prefetches the home SKU card
 * template through the shared RecommendChameleonHelper singleton.
 */
package com.zalnotra.android.component.recommendation.chameleno;

import android.text.TextUtils;

import com.zalnotra.android.chameleon.CMLTemplateRequester;

public final class HomePageChameleonInfo {

    /** The server turned the chameleon (template) cards of the home recommendations off. */
    private boolean closeChameleon;

    public final void setCloseChameleon(boolean closeChameleon) {
        this.closeChameleon = closeChameleon;
    }

    public final void prefetchTemplate(boolean isBefore_SKUV2) {
        if (!isBefore_SKUV2) {
            RecommendChameleonHelper chameleonHelper = RecommendChameleonHelper.INSTANCE;
            String elementName = "chameleon_jfy_skuV2_homepage";
            // Tries the home-page element first, then the shared one; a name counts only if its
            // fetch status is not ORANGE_VALUE_EMPTY, otherwise elementName ends as null.
            if (!chameleonHelper.isElementInOrange(elementName)) {
                elementName = "chameleon_jfy_skuV2";
                if (!chameleonHelper.isElementInOrange(elementName)) {
                    elementName = null;
                }
            }

            // An empty or refused name passes "", for which getTemplateRequester returns null, so
            // nothing is cached.
            CMLTemplateRequester skuRequester =
                    chameleonHelper.getTemplateRequester(TextUtils.isEmpty(elementName) || !chameleonHelper.isTemplateAllowed(elementName) ? "" : elementName);
            if (null != skuRequester) {
                skuRequester.setCachePotentialTemplate(true);
            }
        }
    }
}
