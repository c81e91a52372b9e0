/*
 * Declares a builder whose build step returns another builder, allowing chained calls.
 */
package com.taobao.opentracing.api;

public interface ChainedBuilder {
  ChainedBuilder build();
}
