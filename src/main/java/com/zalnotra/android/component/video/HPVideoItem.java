/*
 * Holds a serializable video description and turns it into player parameters. buildVideoParams
 * yields null without an id, and isSupportVideo accepts an item only when it has an id and its
 * source is empty or exactly "aliyun".
 */
package com.zalnotra.android.component.video;

import android.text.TextUtils;

import com.zalnotra.android.videosdk.params.LazVideoViewParams;

import java.io.Serializable;

public class HPVideoItem implements Serializable {

    public String videoId;
    public String aspectRatio;
    public String source;
    public String coverImageUrl;
    public String totalTime;

    /**
     * Returns null for a null or empty videoId, so callers must check; only the id and cover URL
     * are copied, and the business id is always an empty string.
     */
    public LazVideoViewParams buildVideoParams() {
        if (TextUtils.isEmpty(videoId))
            return null;
        LazVideoViewParams params = new LazVideoViewParams();
        params.mVideoId = videoId;
        params.mCoverUrl = coverImageUrl;
        params.mBizId = "";
        return params;
    }

    public String fetchVideoId() {
        // A null id becomes "", so callers can compare without a null check.
        return videoId == null ? "" : videoId;
    }

    public String getVideoSource() {
        return source;
    }

    public boolean isSupportVideo() {
        // Examples: id "v1" with source null or "aliyun" gives true; id "v1" with source "other"
        // gives false; an empty id gives false whatever the source.
        return !TextUtils.isEmpty(videoId) &&
                (TextUtils.isEmpty(source) || "aliyun".equals(source));
    }
}
