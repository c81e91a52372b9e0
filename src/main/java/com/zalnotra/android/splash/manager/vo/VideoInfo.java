/*
 * Pairs a video's list of sources with its descriptive VideoData record.
 */
package com.zalnotra.android.splash.manager.vo;

import java.util.List;

public class VideoInfo {

  //视频源
  public List<VideoItem> resources;
  public VideoData videoDto;

}
