package com.zalnotra.android.pdp.utils;

/** The page the full-screen gallery shows, kept so the product page can return to it. */
public final class GalleryPositionManager {

    private static final GalleryPositionManager INSTANCE = new GalleryPositionManager();

    /**
     * Starts at 0 and is never range-checked, so callers must keep it within the gallery's page
     * count.
     */
    private int position;

    private GalleryPositionManager() {
    }

    public static GalleryPositionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Overwrites the last page; there is only one shared value.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
