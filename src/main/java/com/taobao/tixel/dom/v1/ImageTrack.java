/*
 * Image track contract with a path, an orientation, a crop rectangle, a size and a position. Each
 * size and position setter takes a ValueType unit, but the getters return bare floats with no
 * unit.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

import com.taobao.tixel.dom.ValueType;

public interface ImageTrack
    extends Track {

  public void setOrientation(int degree);

  public int getOrientation();

  public void setPath(String path);

  public void setCropRect(RectF cropRect);

  public RectF getCropRect();

  public void setWidth(float width, @ValueType int widthUnit);

  public void setHeight(float height, @ValueType int heightUnit);

  public void setPositionX(float x, @ValueType int xUnit);

  public void setPositionY(float y, @ValueType int yUnit);

  /**
   * One unit applies to both x and y.
   */
  public void setPosition(float x, float y, @ValueType int valueUnit);

  public String getPath();

  public float getWidth();

  public float getHeight();

  public float getPositionX();

  public float getPositionY();
}
