package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$SceneLayerFold {
    public String triggerSource;

    private PageEvent$SceneLayerFold(String triggerSource) {
        this.triggerSource = triggerSource;
    }

    /**
     * Only way to build this event; the trigger source is stored as given, null included.
     */
    public static PageEvent$SceneLayerFold create(String triggerSource) {
        return new PageEvent$SceneLayerFold(triggerSource);
    }
}
