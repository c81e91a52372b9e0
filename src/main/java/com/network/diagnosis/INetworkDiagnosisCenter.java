/*
 * Declares setup plus accessors for the probe, reporter and callback.
 */
package com.network.diagnosis;

public interface INetworkDiagnosisCenter {
  void initialize();
  DiagnosisProbe getProbe();
  DiagnosisReporter getReporter();
  DiagnosisCallback getCallback();
}
