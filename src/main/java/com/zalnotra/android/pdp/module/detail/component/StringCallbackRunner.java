/*
 * Wraps a string and a listener as a Runnable. When run, it passes the string to the listener, and
 * does nothing if the listener is null.
 */
package com.zalnotra.android.pdp.module.detail.component;

public final class StringCallbackRunner implements Runnable {
  private StringListener listener;
  private String value;

  public StringCallbackRunner(String value, StringListener listener) {
    this.value = value;
    this.listener = listener;
  }

  @Override
  public final void run() {
    if (listener == null) {
      return;
    }

    listener.onResult(value);
  }

  public interface StringListener {
    void onResult(String result);
  }
}
