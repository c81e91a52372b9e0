package com.zalnotra.android.maintab;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.homepagetools.viewpos.HomePageTabInteractManager;
import com.zalnotra.nav.Dragon;

/**
 * Click on the home campaign icon: opens the campaign's click URL from the home page, when it has
 * one. The owner is the image listener that installed it once the icon loaded.
 */
public final class CampaignIconClickListener implements View.OnClickListener {

    private final Object owner;

    public CampaignIconClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The URL is read at click time, so a later icon update changes where the click goes.
        String clickUrl = HomePageTabInteractManager.getInstance().getClickUrl();
        AppLogger.info("campaignIcon", "campaign icon clicked, url:" + clickUrl);
        // A null or empty URL only gets the click logged.
        if (!TextUtils.isEmpty(clickUrl)) {
            Dragon.navigation(view.getContext(), clickUrl).start();
        }
    }
}
