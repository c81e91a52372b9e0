/*
 * Turns a Map.Entry into its value through LzdSearchBridge.extractValue, which casts it to String.
 */
package com.zalnotra.android.search.srp.web;

import java.util.Map;
import java.util.function.Function;

public final class EntryValueFunction implements Function {

  @Override
  public final Object apply(Object obj) {
    return LzdSearchBridge.extractValue((Map.Entry) obj);
  }
}
