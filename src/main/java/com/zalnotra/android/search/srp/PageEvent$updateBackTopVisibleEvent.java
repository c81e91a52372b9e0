package com.zalnotra.android.search.srp;

public class PageEvent$updateBackTopVisibleEvent {
    public boolean isVisible;

    /**
     * Instances are made only through create.
     */
    private PageEvent$updateBackTopVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public static PageEvent$updateBackTopVisibleEvent create(boolean isVisible) {
        return new PageEvent$updateBackTopVisibleEvent(isVisible);
    }
}
