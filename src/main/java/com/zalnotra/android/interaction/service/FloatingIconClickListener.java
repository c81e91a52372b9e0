/*
 * Click handler for the floating icon. It records the click with the config's timer, its
 * call-to-action URL and the bean's user-track map, then asks the owning PoplayerTrigger to jump
 * to the coin page for the same bean.
 */
package com.zalnotra.android.interaction.service;

import android.view.View;

import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccExtraBean;
import com.zalnotra.android.interaction.shake.tracking.MissionAnalytics;

import java.util.Map;

final class FloatingIconClickListener implements View.OnClickListener {
    final PoplayerTrigger owner;
    /**
     * Only its timer and CTA URL are read, and only for the tracking call.
     */
    final MissionAccExtraBean.ExtraFloatingIconConfig config;
    final MissionAccBean bean;
    FloatingIconClickListener(PoplayerTrigger owner, MissionAccBean bean, MissionAccExtraBean.ExtraFloatingIconConfig config) {
        this.owner = owner;
        this.bean = bean;
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> userTrack = bean.getUserTrack();
        MissionAnalytics.trackFloatClick(this.config.timerByMilliSecond, this.config.floatingIconCtaUrl, userTrack);
        PoplayerTrigger.triggerJumpCoinPage(owner, bean);
    }
}
