package com.zalnotra.android.core.tracker;

public enum APlusScreenConstant$TrackerScreen {
    /**
     * Each screen pairs a page name with its spm-b section.
     */
    SCREEN_HOME_PAGE("page_home", APlusScreenConstant$SPM_B.home),
    SCREEN_OTHER("page_other", APlusScreenConstant$SPM_B.other);

    private final String screenName;
    private final APlusScreenConstant$SPM_B screenType;

    APlusScreenConstant$TrackerScreen(String screenName, APlusScreenConstant$SPM_B screenType) {
        this.screenName = screenName;
        this.screenType = screenType;
    }

    public String getScreenName() {
        return this.screenName;
    }

    public APlusScreenConstant$SPM_B getScreenType() {
        return this.screenType;
    }

}
