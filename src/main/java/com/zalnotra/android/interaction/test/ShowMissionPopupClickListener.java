/*
 * On a click inside TestMissionActivity, builds and shows a new MissionDialog from the sample
 * mission. A null bean still produces an empty dialog, and clicks in other contexts are ignored.
 */
package com.zalnotra.android.interaction.test;

import android.view.View;

import com.zalnotra.android.interaction.shake.ui.mission.MissionDialog;

/**
 * Shows the mission dialog for the sample completed mission, without timers.
 */
final class ShowMissionPopupClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof TestMissionActivity) {
            TestMissionActivity activity = (TestMissionActivity) v.getContext();
            new MissionDialog(activity, TestMissionActivity.fetchMissionAccBean(activity)).show();
        }
    }
}
