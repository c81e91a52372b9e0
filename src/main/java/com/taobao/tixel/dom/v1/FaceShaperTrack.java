/*
 * A track of float attributes addressed by integer index. The I_ constants name the indices, which
 * are not contiguous: 1 to 4, then 8 and 18.
 */
package com.taobao.tixel.dom.v1;

public interface FaceShaperTrack
    extends Track {
  public static final int I_CHEEK_WIDTH_FACTOR = 1;

  public static final int I_JAW_WIDTH_FACTOR = 2;

  public static final int I_FACE_HEIGHT_FACTOR = 3;

  public static final int I_CHIN_HEIGHT_FACTOR = 4;

  public static final int I_EYE_SIZE_FACTOR = 8;

  public static final int I_MOUTH_WIDTH_FACTOR = 18;

  public void setAttribute(int index, float value);

  public float getAttribute(int index);
}
