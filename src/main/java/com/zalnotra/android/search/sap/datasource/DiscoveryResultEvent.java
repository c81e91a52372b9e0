/*
 * Mutable event object carrying one DiscoveryResult in its public field.
 */
package com.zalnotra.android.search.sap.datasource;

public class DiscoveryResultEvent {
  public DiscoveryResult result;
}
