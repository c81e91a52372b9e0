package com.zalnotra.android.videoproduction.biz.kol;

import com.zalnotra.android.videopublisher.entity.PublisherVideoInfo;

/** The video of a post: its uploaded id, its local file, and its cover (local file or url). */
public class VideoModel {

    public final String videoId;
    public final String videoLocalPath;
    public final String coverLocalPath;
    public final String coverUrl;

    public VideoModel(String videoId, String videoLocalPath, String coverLocalPath, String coverUrl) {
        this.videoId = videoId;
        this.videoLocalPath = videoLocalPath;
        this.coverLocalPath = coverLocalPath;
        this.coverUrl = coverUrl;
    }

    public VideoModel(PublisherVideoInfo info) {
        // A video id of zero or below means there is no uploaded id, so it becomes null.
        // KolViewModel.submit sends a null id as no video.
        this(info.videoId > 0 ? String.valueOf(info.videoId) : null, info.videoLocalPath, info.coverLocalPath, info.coverUrl);
    }
}
