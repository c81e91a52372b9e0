/*
 * Adds first-tab, TPP-data and recommend-id settings to the base listener. Its own appId field
 * hides the parent's, so setAppId here fills only this field, and subclass code that reads appId
 * sees this one.
 */
package com.zalnotra.android.component.recommend.network;

public class HPRemoteBaseListenerImplV4 extends HPRemoteBaseListenerImpl {
    protected String appId;
    protected boolean isFirstTab;
    protected boolean useTppData;
    protected long recommendId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFirstTab(boolean firstTab) {
        isFirstTab = firstTab;
    }

    public void setRecommendId(long recommendId) {
        this.recommendId = recommendId;
    }

    public void setUseTppData(boolean useTppData) {
        this.useTppData = useTppData;
    }
}
