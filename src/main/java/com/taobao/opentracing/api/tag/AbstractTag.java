/*
 * Base tag that leaves set abstract and returns a null key by default.
 */
package com.taobao.opentracing.api.tag;

import com.taobao.opentracing.api.Span;

public abstract class AbstractTag<T> implements Tag<T> {
  @Override
  public String getKey() {
    return null;
  }

  @Override
  public abstract void set(Span span, T value);
}
