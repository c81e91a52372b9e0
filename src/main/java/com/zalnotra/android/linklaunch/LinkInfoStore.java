package com.zalnotra.android.linklaunch;

/**
 * Read access to the links the app was opened with, for the landing pages.
 */
public final class LinkInfoStore {

    private static final LinkInfoStore INSTANCE = new LinkInfoStore();

    private LinkInfoStore() {
    }

    public static LinkInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the lpuid up in the same link cache that LinkLaunchManager reads.
     */
    public LinkInfo getLinkInfo(String lpuid) {
        return LinkInfoCache.getInstance().get(lpuid);
    }
}
