/*
 * No-op model for presenters that need no model setup.
 */
package com.alvavia.android.preference.core.basic;

public class DefaultModel implements ModelLifecycle {

  @Override
  public void onCreate() {
  }
}
