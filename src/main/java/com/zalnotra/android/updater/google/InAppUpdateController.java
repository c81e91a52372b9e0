package com.zalnotra.android.updater.google;

/**
 * The store's in-app update controller as the updater uses it: completeUpdate installs a
 * downloaded flexible update and restarts the app. Play's in-app update service is not part of
 * this build, so no controller exists (GoogleUpdater.updateController stays null).
 */
interface InAppUpdateController {
    void completeUpdate();
}
