/*
 * Declares an empty marker type for the context a span exposes.
 */
package com.taobao.opentracing.api;

public interface SpanContext {
}
