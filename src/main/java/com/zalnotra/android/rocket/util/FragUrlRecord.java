/*
 * Holds a named record whose URL list starts with the single URL given to the constructor.
 */
package com.zalnotra.android.rocket.util;

import java.util.ArrayList;
import java.util.List;

public class FragUrlRecord {
  public FragUrlRecord(String name, String url) {
    recordName = name;
    lstUrls.add(url);
  }

  public String recordName;
  public List<String> lstUrls = new ArrayList<>();
}
