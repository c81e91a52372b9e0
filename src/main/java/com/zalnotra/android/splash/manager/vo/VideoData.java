/*
 * Plain public-field holder for a video's descriptive data, such as cover, title, duration and
 * jump URL.
 */
package com.zalnotra.android.splash.manager.vo;

public class VideoData {

  //视频首帧
  public String cover_url;
  public String tag;
  public String id;
  //视频时长
  public String duration;
  public String title;
  public String created;
  public String jumpUrl;
  public String app_key;

}
