/*
 * Text track contract with text, a typeface, a font size, a color and four edge offsets. Each edge
 * setter takes a value plus a ValueType unit. The matching get*Value methods return only the
 * number, so the unit cannot be read back through this interface.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.ValueType;

public interface TextTrack
    extends Track {

  public int getTypeface();

  public float getFontSize();

  public int getTextColor();

  public float getTopValue();

  public float getBottomValue();

  public float getLeftValue();

  public float getRightValue();

  String getText();

  public void setText(String text);


  public void setTypeface(int typefaceValue);


  public void setFontSize(float size);


  public void setTextColor(int color);


  public void setTop(float top, @ValueType int unit);


  public void setBottom(float bottom, @ValueType int unit);


  public void setLeft(float left, @ValueType int unit);


  public void setRight(float right, @ValueType int unit);

}
