/*
 * Declares a single call that reports a result, taking no arguments.
 */
package com.network.diagnosis;

public interface DiagnosisReporter {
  void reportResult();
}
