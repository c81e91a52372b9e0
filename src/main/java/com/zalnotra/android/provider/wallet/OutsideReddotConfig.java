/*
 * Serializable pair of flags, both false unless set.
 */
package com.zalnotra.android.provider.wallet;

import java.io.Serializable;

public class OutsideReddotConfig implements Serializable {
  public boolean disable = false;
  public boolean forceServerSync = false;
}
