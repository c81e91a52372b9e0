/*
 * Holds a video's width and height, an aspect-ratio bitmask with the current ratio, an
 * item-activated flag and a crop rectangle. Each setter that changes the size or the ratio stores
 * the new values first and then calls onVideoSizeChanged, so that method always sees the updated
 * fields.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.graphics.Rect;

public class VideoCutterModel {
    private int aspectRatioBitmask;
    private int currentAspecRatio;
    private int width;
    private int height;
    private boolean itemActivated;
    private final Rect videoCropRect = new Rect();

    private void onVideoSizeChanged() {

    }

    public void configureAspecRatio(int aspectRatioBitmask, int currentAspecRatio) {
        this.aspectRatioBitmask = aspectRatioBitmask;
        this.currentAspecRatio = currentAspecRatio;
        this.onVideoSizeChanged();
    }

    /**
     * Returns the model's own Rect instance, not a copy, so a caller that changes it changes the
     * model's crop rectangle.
     */
    public Rect getVideoCropRect() {
        return this.videoCropRect;
    }

    public int getVideoHeight() {
        return this.height;
    }

    public int getVideoWidth() {
        return this.width;
    }

    public boolean hasActivatedItem() {
        return this.itemActivated;
    }

    public void setAspectRatio(int aspectRatio) {
        this.currentAspecRatio = aspectRatio;
        this.onVideoSizeChanged();
    }

    public void setItemActivated(boolean active) {
        this.itemActivated = active;
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.onVideoSizeChanged();
    }
}
