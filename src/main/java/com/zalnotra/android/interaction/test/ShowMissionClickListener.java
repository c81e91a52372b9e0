package com.zalnotra.android.interaction.test;

import android.view.View;

import com.zalnotra.android.interaction.InteractionSDK;

/**
 * Asks the mission center to show the mission navigation bar (traffic-flow check) now.
 */
final class ShowMissionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // missionCenterManager must be set when the button is clicked. It is not null-checked
        // here.
        InteractionSDK.getInstance().missionCenterManager.showMissionNavigationBar();
    }
}
