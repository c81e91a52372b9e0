package com.alvavia.android.pdp.sections.gallery;

import android.text.TextUtils;

import com.alvavia.android.pdp.business.video.VideoInfoModel;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable gallery entry for an image or a video. Its helpers derive video view params, the
 * type check and playback flags from videoInfo, with defaults when videoInfo is absent.
 */
public class GalleryItemModel implements Serializable {
  public String url;
  public String type;
  public String skuId;
  public List<String> skuIds;
  public String categoryUrl = "shopapp://native.m.shop.example/pdpGallery";
  public String name;
  public VideoInfoModel videoInfo;

  public LazVideoViewParams buildVideoParams() {
    // Returns null when there is no videoInfo or its video id is empty.
    if (videoInfo == null || TextUtils.isEmpty(videoInfo.videoID)) {
      return null;
    }
    LazVideoViewParams params = new LazVideoViewParams();
    params.mVideoId = videoInfo.videoID;
    params.mCoverUrl = videoInfo.coverImageURL;
    params.mBizId = "laz_pdp_short_video";
    return params;
  }

  public boolean isVideo() {
    // Case-insensitive; a null type is not a video.
    return "video".equalsIgnoreCase(type);
  }

  public String fetchVideoId() {
    return videoInfo != null ? videoInfo.videoID : "";
  }

  public boolean seekWithPlayWhenPause() {
    return videoInfo != null && videoInfo.seekWithPlayWhenPause;
  }

  public boolean isMute() {
    // Muted by default when videoInfo is absent; otherwise muted when soundPlay is false.
    return videoInfo != null ? !videoInfo.soundPlay : true;
  }

}
