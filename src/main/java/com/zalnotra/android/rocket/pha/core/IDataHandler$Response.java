package com.zalnotra.android.rocket.pha.core;

/**
 * Plain result holder with public fields that are never filled in here.
 */
public class IDataHandler$Response {
  public String message;
  public String jsonData;
}
