package com.zalnotra.android.component.recommend;

public class TrackManager {

    public static java.lang.Object getTrackManager() {
        return null;
    }
}
