package com.zalnotra.android.component.recommend;

/**
 * Keeps the recommendation "anchor": the item the user acted on last and the kind of action,
 * which the recommendation requests send along ("" until one is known).
 */
public class TrackManager {

    /**
     * Created eagerly, so getTrackManager never returns null.
     */
    private static final TrackManager INSTANCE = new TrackManager();

    /**
     * Both start as "" instead of null, and are volatile so that every thread reads the latest
     * value.
     */
    private volatile String anchor = "";
    private volatile String anchorType = "";

    public static TrackManager getTrackManager() {
        return INSTANCE;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAnchorType() {
        return anchorType;
    }
}
