/*
 * Turns a Map.Entry into its key, cast to String, for use as a stream key mapper.
 */
package com.zalnotra.android.search.srp.web;

import java.util.Map;
import java.util.function.Function;

public final class EntryKeyFunction implements Function {

  @Override
  public final Object apply(Object obj) {
    return (String) ((Map.Entry) obj).getKey();
  }
}
