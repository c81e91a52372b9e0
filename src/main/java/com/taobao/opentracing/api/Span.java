/*
 * Declares a tracing span with an id, reachable through parent, first child, sibling and root.
 */
package com.taobao.opentracing.api;

public interface Span {

  Span getFirstChild();

  Span getSibling();

  Span getParent();

  Span getRoot();

  SpanContext getContext();

  void finish();

  long getId();
}
