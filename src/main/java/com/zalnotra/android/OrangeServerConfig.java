/*
 * Holds mutable static defaults for a remote configuration and connection layer: app identifiers,
 * data-centre and ack hosts with pre-release and fallback variants, raw IP lists and ACS host
 * arrays. All fields are public and non-final, so any code can overwrite them at runtime.
 */
package com.zalnotra.android;

import com.zalnotra.core.Config;

public final class OrangeServerConfig {
  /**
   * Interval in milliseconds, kept as a string; 600000 ms is ten minutes.
   */
  public static String keepAliveIntervalMs = "600000";
  /**
   * Built once at class initialisation from the values at that moment, e.g. "600000" followed by
   * the channel middle name and version name; later changes to keepAliveIntervalMs do not update
   * it.
   */
  public static String clientTag = keepAliveIntervalMs + Config.CHANNEL_MIDDLE_NAME + Config.VERSION_NAME;
  public static String appId = "YOUR_APP_ID";
  public static String appKey = "YOUR_APP_KEY";
  public static String appKeyAlt = "YOUR_APP_KEY";
  public static String dcHost = "orange-dc.shop.example";
  public static String dcPreHost = "orange-dc-pre.shop.example";
  public static String dcFallbackHost = "orange-dc.shop.example";
  public static String ackHost = "orange-ack.shop.example";
  public static String ackPreHost = "orange-ack-pre.shop.example";
  public static String ackFallbackHost = "orange-ack.shop.example";
  /**
   * Primary and backup IP lists are separate arrays with equal contents.
   */
  public static String[] ipHosts = new String[]{"203.0.113.10", "203.0.113.11"};
  public static String[] backupIpHosts = new String[]{"203.0.113.10", "203.0.113.11"};
  public static String[] acsHosts;
  // shares the same array instance as acsHosts
  public static String[] acsDefaultHosts = acsHosts = new String[]{"acs-m.shop.example"};
  public static String[] acsPreHosts     = new String[]{"pre-acs-m.shop.example"};
}
