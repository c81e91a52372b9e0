/*
 * Declares an empty generic marker type for carriers used in propagation.
 */
package com.taobao.opentracing.api.propagation;

public interface PropagationCarrier<C> {
}
