/*
 * Wraps a string parameter map passed in at construction.
 */
package com.zalnotra.android.search.srp;

import java.util.HashMap;
import java.util.Map;

public final class ParamMapHolder {
  Map<String, String> paramMap;
  public ParamMapHolder(Map<String, String> params){
    this.paramMap=params;
  }
}
