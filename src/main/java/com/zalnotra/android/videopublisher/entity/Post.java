/*
 * Serializable record of one publish task, holding video and content details, ids, status and
 * progress.
 */
package com.zalnotra.android.videopublisher.entity;

import java.io.Serializable;

public class Post implements Serializable {
    private static final long serialVersionUID = -2852452345236978L;
    /**
     * The nested objects start non-null in each new Post, though the public fields can still be
     * set to null.
     */
    public PublisherVideoInfo videoInfo = new PublisherVideoInfo();
    public ContentInfo contentInfo = new ContentInfo();
    public String taskId;
    public String channel;
    /**
     * Starts at -1 rather than 0, unlike the other numeric fields.
     */
    public long videoUploadId = -1;
    public int progress; // total progress
    /**
     * Per-step progress, kept separate from the overall progress value.
     */
    public SubProgress subProgress = new SubProgress();
    public int innerStatus = 0;
    public int status = 0;
    @Override
    public String toString() {
        return "Post{" +
                "videoInfo=" + videoInfo +
                ", contentInfo=" + contentInfo +
                ", taskId='" + taskId + '\'' +
                ", channel=" + channel +
                ", videoUploadId=" + videoUploadId +
                ", progress=" + progress +
                ", subProgress=" + subProgress +
                ", innerStatus=" + innerStatus +
                ", status=" + status +
                '}';
    }
}
