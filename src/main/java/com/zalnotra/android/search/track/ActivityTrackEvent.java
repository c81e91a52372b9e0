package com.zalnotra.android.search.track;

/**
 * Page activity track data model
 *
 * see {@link com.zalnotra.android.search.track.SrpTrackUtils#commitActivityPerform(int, long, String)}
 */
public class ActivityTrackEvent {

    public int event;
    public long time;

    public String pageName;


    /**
     * Carries one page timing; TppTrackReporter passes event, time and pageName straight to
     * SrpTrackUtils.commitActivityPerform.
     */
    public ActivityTrackEvent(String pageName, int activityEvent, long loadTime) {
        this.pageName = pageName;
        this.event = activityEvent;
        this.time = loadTime;
    }

}
