package com.zalnotra.android.search.srp;

import android.content.Intent;

/**
 * Holds the nested types that callers name as PageEvent.X.
 */
public final class PageEvent {
    /**
     * Never instantiated; only groups the event types.
     */
    private PageEvent() {
    }

    /**
     * Carries the request code, result code and data of an activity result to page subscribers.
     */
    public static class ActivityResult {

        public int requestCode;

        public int resultCode;

        /**
         * May be null, as with any activity result.
         */
        public Intent data;
    }

    /**
     * Event reporting the height of the advanced scene layer.
     */
    public static class AdvancedSceneLayer {

        public int height;
    }

    /**
     * Event setting how close to the end the next page is requested.
     */
    public static class SetupPrePagingThreshold {

        public int threshold;
    }

    public static class updateBackTopVisibleEvent {
        public boolean isVisible;

        /**
         * Instances are made only through create.
         */
        private updateBackTopVisibleEvent(boolean isVisible) {
            this.isVisible = isVisible;
        }

        /**
         * Each call makes a new event; nothing is cached.
         */
        public static updateBackTopVisibleEvent create(boolean isVisible) {
            return new updateBackTopVisibleEvent(isVisible);
        }
    }
}
