package com.zalnotra.android.rocket.pha.core.phacontainer;

import androidx.fragment.app.FragmentActivity;

/**
 * Styles the activity's action bar for the page being shown.
 */
public interface ActionBarHandler {
    /**
     * Takes the page model, so the bar can be styled differently for each page of one activity.
     */
    void applyPage(FragmentActivity activity, PHAContainerModel.Page page);
}
