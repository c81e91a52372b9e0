/*
 * Track contract that adds a mute flag and a volume.
 */
package com.taobao.tixel.dom.v1;

public interface TrackGroup extends Track {
  public boolean isMute();

  public float getVolume();

  public void setMute(boolean mute);

  public void setVolume(float volume);
}
