/*
 * Declares the two notifications marking the start and finish.
 */
package com.network.diagnosis;

public interface DiagnosisCallback {
  void onStart();
  void onFinish();
}
