package com.zalnotra.android.compat.homepagetools.viewpos;

import android.view.View;

/**
 * Implemented by the home page and held weakly by HomePageTabInteractManager.
 */
public interface HomepageHandler {

    /**
     * home page display status
     */
    boolean isShown();

    /**
     * back to home page
     */
    void navigate();

    /**
     * Tab handler used by homepage tab
     */
    interface HomeTabHandler {

        /**
         * bottom tab status
         */
        boolean isTabShown();

        /**
         * click event
         */
        void onClick();

        /**
         * expose event
         */
        void setExposure(View view, String abTestGroup);

        /**
         * Get the home page version name
         */
        String getHPVersion();

    }

    /**
     * Callers treat an empty string as "no image".
     */
    String getImage();

    String getClickUrl();

    /**
     * Records exposure of the home icon view.
     */
    void setExposure(View view);

    /**
     * Full icon
     */
    String getFullIcon();
}
