/*
 * Mutable field-only holder for appId, redirectUri, an enabled flag and packageName.
 */
package com.zalnotra.android.exchange.vo;

public class ThirdParams {

  public String appId;

  public String redirectUri;

  public boolean enabled;

  public String packageName;
}
