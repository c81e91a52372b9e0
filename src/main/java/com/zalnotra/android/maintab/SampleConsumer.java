package com.zalnotra.android.maintab;

/**
 * Background work once the home tabs are created: uploads the pre-install ROM token.
 */
final class SampleConsumer implements Runnable {
    private final MainTabContainer container;

    SampleConsumer(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // Run in the background, so the upload does not hold up tab creation.
        MainTabContainer.uploadRomToken(container);
    }
}
