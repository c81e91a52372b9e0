/*
 * Paster track contract with a source URI, a scale, a Z rotation and a nullable integer Point
 * position. The rotation is set with a ValueType unit but read back as a bare value through
 * getRotationZValue.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.ValueType;

public interface PasterTrack
    extends Track {

  public void setSourceUri(String source);

  /**
   * @param rotation rotation around the Z axis
   * @param rotationUnit rotationUnit
   */
  public void setRotationZ(float rotation, @ValueType int rotationUnit);

  public void setScale(float scale);

  public void setPosition(Point position);

  public String getSourceUri();

  @Nullable
  public Point getPosition();

  public float getScale();

  public float getRotationZValue();

}
