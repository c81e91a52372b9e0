/*
 * Event that carries a map of region parameter names to values.
 */
package com.zalnotra.android.search.srp.freeShipping;

import java.util.Map;

public class RegionChangeEvent {

  public Map<String,String> regionParams;
}
