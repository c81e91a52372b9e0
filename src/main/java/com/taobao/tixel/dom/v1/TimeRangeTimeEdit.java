/*
 * A time edit given as a float range with a start and an end.
 */
package com.taobao.tixel.dom.v1;

public interface TimeRangeTimeEdit
    extends TimeEdit {
  public float getRangeStart();

  public float getRangeEnd();

  public void setRangeStart(float start);

  public void setRangeEnd(float end);
}
