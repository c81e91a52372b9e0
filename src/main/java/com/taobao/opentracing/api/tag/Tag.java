/*
 * Pairs a key with a typed setter that places a value of type T on a Span.
 */
package com.taobao.opentracing.api.tag;

import com.taobao.opentracing.api.Span;

/*
 * Missing class of the tracing SDK that names the project's types (Span). A typed tag: its key, and
 * how it sets a value on a span.
 */
public interface Tag<T> {

    String getKey();

    void set(Span span, T value);
}
