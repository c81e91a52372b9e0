/*
 * On click, fetches the sample mission from the hosting TestMissionActivity and hands its instance
 * id to updateMissionStatus on the SDK's mission center. A click does nothing if the context is
 * some other kind or the bean is null.
 */
package com.zalnotra.android.interaction.test;

import android.view.View;

import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;

/**
 * Announces that the sample mission's status changed (completed) through the mission center.
 */
final class CompleteMissionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof TestMissionActivity) {
            MissionAccBean bean = TestMissionActivity.fetchMissionAccBean((TestMissionActivity) v.getContext());
            if (bean != null) {
                InteractionSDK.getInstance().missionCenterManager.updateMissionStatus(bean.getMissionInstanceId());
            }
        }
    }
}
