/*
 * Audio track contract with a nullable media path, a start time, a volume and a mute flag. It also
 * has an optional TimeEdit that may be null.
 */
package com.taobao.tixel.dom.v1;

import androidx.annotation.Nullable;

public interface AudioTrack
    extends Track {

  @Nullable
  public String getPath();

  public float getStartTime();

  public float getVolume();

  public boolean isMute();

  @Nullable
  public TimeEdit getTimeEdit();

  public void setTimeEdit(@Nullable TimeEdit timeEdit);

  public void setMute(boolean mute);

  public void setPath(String path);

  public void setStartTime(float startTime);

  public void setVolume(float volume);

}
