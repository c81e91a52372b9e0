package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$SceneLayerHidden {
    public String triggerSource;

    private PageEvent$SceneLayerHidden(String triggerSource) {
        this.triggerSource = triggerSource;
    }

    /**
     * Only way to build this event; the trigger source is stored as given, null included.
     */
    public static PageEvent$SceneLayerHidden create(String triggerSource) {
        return new PageEvent$SceneLayerHidden(triggerSource);
    }
}
