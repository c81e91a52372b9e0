/*
 * Serializable holder pairing a stage name and a lifecycle name with a long timestamp.
 */
package com.zalnotra.android.external;

import java.io.Serializable;

public class ExternalStageInfo implements Serializable {
  public String stageName;
  public String lifecycleName;
  public long timestamp;
}
