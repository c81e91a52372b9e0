/*
 * A track of float attributes addressed by index; the two constants name indices 0 and 1.
 */
package com.taobao.tixel.dom.v1;

public interface SkinBeautifierTrack
    extends Track {
  public static final int I_SKIN_SMOOTH_FACTOR = 0;

  public static final int I_SKIN_COLOR_FACTOR = 1;

  public void setAttribute(int index, float value);

  public float getAttribute(int index);

}
