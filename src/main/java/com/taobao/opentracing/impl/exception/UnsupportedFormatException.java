/*
 * Runtime exception whose message is the carrier's toString; a null carrier causes a
 * NullPointerException here.
 */
package com.taobao.opentracing.impl.exception;

import com.taobao.opentracing.api.propagation.PropagationCarrier;

public class UnsupportedFormatException extends RuntimeException {

  public UnsupportedFormatException(final PropagationCarrier<?> carrier) {
    super(carrier.toString());
  }

}
