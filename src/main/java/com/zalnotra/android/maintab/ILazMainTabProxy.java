package com.zalnotra.android.maintab;

import android.os.Bundle;

import com.zalnotra.android.base.LazActivity;

import java.util.Map;

/**
 * The activity that hosts the main tabs, as the tab fragments see it.
 */
public interface ILazMainTabProxy {

    LazActivity getLazActivity();

    /** The start arguments of the host: its intent extras ("extra") and data ("data"). */
    Bundle getActivityArguments();

    LazMainTabFragment getCurrentFragment();

    String getCurrentTabName();

    void setNavigationBarVisibility(int visibility);

    void enableHomeTabClick(boolean enabled);

    /**
     * Tab fragments call this to add their properties to the host page's tracking.
     */
    void updatePageProperties(Map<String, String> properties);
}
