/*
 * Names the three ways a retry can be triggered, each with a string value.
 */
package com.zalnotra.android.component.retry;

public enum RetryMode {

  MANUAL("manual"), AUTO_ON_SHOW("autoOnShow"), AUTO_ON_CONNECTED("autoOnConnected");

  public final String value;

  RetryMode(String value) {
    this.value = value;
  }
}
