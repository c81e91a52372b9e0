/*
 * On click, reads the sample mission from the hosting TestMissionActivity and passes its instance
 * id to the mission center's triggerOnUpdate. It does nothing when the view's context is not that
 * activity or when no bean is returned.
 */
package com.zalnotra.android.interaction.test;

import android.view.View;

import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;

/**
 * Announces that the sample mission's benefit was claimed (the mission center's benefit update).
 */
final class ClaimMissionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof TestMissionActivity) {
            MissionAccBean bean = TestMissionActivity.fetchMissionAccBean((TestMissionActivity) v.getContext());
            if (bean != null) {
                InteractionSDK.getInstance().missionCenterManager.triggerOnUpdate(bean.getMissionInstanceId());
            }
        }
    }
}
