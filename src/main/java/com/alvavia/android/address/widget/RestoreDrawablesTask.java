/*
 * Runs on the UI thread after the left icon loads. It reapplies the new left icon, plus the clear
 * icon if one was already created, as compound drawables.
 */
package com.alvavia.android.address.widget;

final class RestoreDrawablesTask
    implements Runnable {

  private final ClearableEditText listener;

  RestoreDrawablesTask(ClearableEditText listener) {
      this.listener = listener;
  }

  @Override
  public final void
  run() {
      listener.setCompoundDrawables(
          listener.leftIcon, null,
          listener.clearIcon == null ? null :
              listener.clearIcon, null);
  }
}
