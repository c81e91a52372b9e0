package com.alvavia.android.login.user.model.callback;

/**
 * String callback
 */
public interface StringCallback {

  /**
   * Reports an email or a phone value, each through its own method.
   */
  default void onEmail(String str) {
  }

  default void onPhone(String str) {
  }
}
