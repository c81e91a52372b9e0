/*
 * A video track node holding a media path, a start time, a volume and a mute flag. fastjson tags
 * it with the type name "video" so that it can be read back as this class.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.VideoTrack;

@JSONType(
    serialzeFeatures = SerializerFeature.WriteClassName,
    typeName = DefaultVideoTrack.TYPE_NAME
)
public final class DefaultVideoTrack
    extends AbstractTrack implements VideoTrack {
  @Override
  public String getPath() {
    return localPath;
  }

  @Override
  public float getStartTime() {
    return startTime;
  }

  @Override
  public float getVolume() {
    return volume;
  }

  @Override
  public boolean isMute() {
    return mute;
  }

  @Override
  public void setMute(boolean mute) {
    this.mute = mute;
  }

  @Override
  public void setPath(String path) {
    this.localPath = path;
  }

  @Override
  public void setStartTime(float startTime) {
    this.startTime = startTime;
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
  }

  private float startTime;

  /**
   * Defaults to full volume, 1.0. startTime starts at 0, mute at false and the path at null.
   */
  private float volume = 1.0f;

  private String localPath;

  private boolean mute;

  /*package*/
  static final String TYPE_NAME = "video";
}
