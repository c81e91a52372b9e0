/*
 * Video track contract with a media path, a start time, a volume and a mute flag. Unlike
 * AudioTrack, it has no TimeEdit.
 */
package com.taobao.tixel.dom.v1;

public interface VideoTrack
    extends Track {

  public String getPath();

  public float getStartTime();

  public float getVolume();

  boolean isMute();

  public void setMute(boolean mute);

  public void setPath(String path);

  public void setStartTime(float startTime);

  public void setVolume(float volume);

}
