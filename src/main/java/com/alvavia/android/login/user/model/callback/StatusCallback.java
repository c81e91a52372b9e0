package com.alvavia.android.login.user.model.callback;

public interface StatusCallback {
  /**
   * Reports a toggle change; onDone marks the end of the whole interaction.
   */
  default void onToggle(boolean z) {
  }

  default void onSelected(String s, boolean b) {
  }

  default void onDone() {
  }

  /**
   * Result of a yes/no check (for example whether a platform authenticator is usable); goes to
   * onToggle unless overridden.
   */
  default void onCallback(boolean ok) {
    onToggle(ok);
  }

  /**
   * Answer of the platform authenticator check; goes to onCallback unless overridden.
   */
  default void onCheckResult(boolean available) {
    onCallback(available);
  }

  default void onCancel() {
  }

  /**
   * A failed step; reported like a finished selection that did not go through.
   */
  default void onError(String msg, boolean b) {
    onSelected(msg, b);
  }
}
