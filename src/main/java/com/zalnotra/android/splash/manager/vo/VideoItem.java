/*
 * Describes one video source: address, frame size, bitrate, definition and length, plus local URI
 * and cache fields.
 */
package com.zalnotra.android.splash.manager.vo;

public class VideoItem {

  //视频接入地址
  public String video_url;
  public int width;
  public int height;
  public long bitrate;
  public String definition;
  //视频长度
  public long length;
  public String localUri;

  public String metadataLength;
  public String cacheKey;

}
