/*
 * Pairs each TrackerScreen with a page name string and an SPM_B kind, which are read back through
 * the two getters.
 */
package com.zalnotra.android.core.tracker;

/**
 * Holds the nested types that callers name as APlusScreenConstant.X.
 */
public final class APlusScreenConstant {
    /**
     * Private, so the class is never instantiated; only its nested enums are used.
     */
    private APlusScreenConstant() {
    }

    public enum SPM_B {
        home,
        other,
    }

    public enum TrackerScreen {
        SCREEN_HOME_PAGE("page_home", SPM_B.home),
        SCREEN_OTHER("page_other", SPM_B.other);

        private final String screenName;
        private final SPM_B screenType;

        TrackerScreen(String screenName, SPM_B screenType) {
            this.screenName = screenName;
            this.screenType = screenType;
        }

        public String getScreenName() {
            return this.screenName;
        }

        public SPM_B getScreenType() {
            return this.screenType;
        }

    }
}
