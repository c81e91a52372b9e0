/*
 * Hook AbsPresenter calls once right after creating a presenter's model.
 */
package com.alvavia.android.preference.core.basic;

public interface ModelLifecycle {

  void onCreate();
}
