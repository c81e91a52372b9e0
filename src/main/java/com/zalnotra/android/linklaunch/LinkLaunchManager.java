package com.zalnotra.android.linklaunch;

import android.content.Intent;

/**
 * Finds the link a page was opened with, from the "nlp_eventId" its intent carries.
 */
public final class LinkLaunchManager {

    public static final String EXTRA_EVENT_ID = "nlp_eventId";

    private static final LinkLaunchManager INSTANCE = new LinkLaunchManager();

    private LinkLaunchManager() {
    }

    public static LinkLaunchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a null intent, or when reading the extras throws; otherwise whatever the cache
     * holds for the event id.
     */
    public LinkInfo getLinkInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return LinkInfoCache.getInstance().get(intent.getStringExtra(EXTRA_EVENT_ID));
        } catch (RuntimeException e) {
            // A malformed extras bundle.
            return null;
        }
    }
}
