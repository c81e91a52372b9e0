/*
 * A plain mutable holder with no checks. Every field starts at null or 0, and each setter stores
 * its value as given, so whoever builds an upload has to fill the fields it needs.
 */
package com.zalnotra.android.videoproduction.service;

/** One video to upload in the background: the files, their size and ratio, and whose and what for. */
public class MediaUploadInfo {

    /**
     * The paths are stored as given; nothing here checks that the files exist.
     */
    private String videoPath;
    private String coverPath;
    private String ownerType;
    private String videoUsage;
    private long duration;
    /**
     * Stored as given; this class fixes no unit or range for it.
     */
    private int ratio;
    /**
     * Width and height are kept apart from ratio, and nothing here keeps the three consistent.
     */
    private int videoWidth;
    private int videoHeight;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getVideoUsage() {
        return videoUsage;
    }

    public void setVideoUsage(String videoUsage) {
        this.videoUsage = videoUsage;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
