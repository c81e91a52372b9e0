/*
 * A float paired with a ValueType unit code. set copies both from a source, or resets both to 0
 * when the source is null.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.ValueType;

import java.io.Serializable;

public class TypedFloat
    implements Serializable {
  @ValueType
  public int type = 0;

  public float value;

  /**
   * from source
   *
   * @param source may be null
   */
  public void set(@Nullable TypedFloat source) {
    if (null == source) {
      value = 0.0f;
      type = 0;
    } else {
      value = source.value;
      type = source.type;
    }
  }
}
