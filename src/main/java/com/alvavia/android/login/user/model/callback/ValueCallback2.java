/*
 * Listener told a text value and, separately, an enabled or disabled state.
 */
package com.alvavia.android.login.user.model.callback;

public interface ValueCallback2 {
  void onText(String str);
  void onEnabled(boolean enabled);
}
