/*
 * A runnable that reports a fragment's page to the browse mission flow. It resolves the fragment's
 * web activity URL and updates the browse store's matched condition and current page. It then
 * builds a status-1 web page parameter and hands it to the owner's MissionTrigger. A null fragment
 * or an empty URL ends the run with no effect.
 */
package com.zalnotra.android.interaction.service;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.buisness.BrowsePageParam;
import com.zalnotra.android.interaction.utils.StringUtils2;

final class BrowseIndicatorTask implements Runnable {
    final CallbackHolder callbackHolder;
    final Fragment fragment;
    final boolean refresh;

    BrowseIndicatorTask(CallbackHolder callbackHolder, Fragment fragment, boolean refresh) {
        this.callbackHolder = callbackHolder;
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (fragment == null) return;
        String webActivityUrl = MissionCenterManager.resolveWebActivityUrl(
                callbackHolder.owner, fragment, refresh);
        if (StringUtils2.isEmpty(webActivityUrl)) {
            return ;
        }
        MissionManager.getInstance().getBrowseStore().updateMatchedCondition(webActivityUrl);
        MissionManager.getInstance().getBrowseStore().onPageChanged(webActivityUrl);
        BrowsePageParam browsePageParam = new BrowsePageParam();
        // Page status 1 makes processBrowseMission clear the browse indicator and try to show it
        // again.
        browsePageParam.setPageStatus(1);
        browsePageParam.setPageType("1");
        browsePageParam.setWebPageName(fragment);
        browsePageParam.setWebPageUrl(webActivityUrl);
        MissionCenterManager.getMissionTrigger(callbackHolder.owner).processBrowseMission(
                fragment.getContext(), browsePageParam);
    }
}
