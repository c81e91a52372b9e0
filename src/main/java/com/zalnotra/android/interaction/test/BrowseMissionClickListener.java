/*
 * Stateless click handler: any click asks the MissionManager singleton to show the BrowsePage
 * indicator, whichever view was clicked.
 */
package com.zalnotra.android.interaction.test;

import android.view.View;

import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;

/**
 * Shows the browse-page mission indicator.
 */
final class BrowseMissionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MissionManager.getInstance().showIndicator(LAIndicatorType.BrowsePage);
    }
}
