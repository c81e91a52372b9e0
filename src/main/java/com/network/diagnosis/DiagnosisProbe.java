/*
 * Declares a single call that runs one probe, taking no arguments.
 */
package com.network.diagnosis;

public interface DiagnosisProbe {
  void runProbe();
}
