package com.taobao.android.searchbaseframe.business.srp.page.event;

public class PageEvent$SceneLayerExpand {
    public String triggerSource;
    /**
     * Always false after create; a sender that wants it true must set the field itself.
     */
    public boolean immediate;

    private PageEvent$SceneLayerExpand(String triggerSource) {
        this.triggerSource = triggerSource;
        this.immediate = false;
    }

    /**
     * Only way to build this event; the trigger source is stored as given, null included.
     */
    public static PageEvent$SceneLayerExpand create(String triggerSource) {
        return new PageEvent$SceneLayerExpand(triggerSource);
    }
}
