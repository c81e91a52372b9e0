package com.alvavia.android.login.user.model.callback;

public interface StatusCallback {
  /**
   * Reports a toggle change; onDone marks the end of the whole interaction.
   */
  void onToggle(boolean z);
  void onSelected(String s, boolean b);
  void onDone();
}
