package com.alvavia.android.login.user.model.callback;

/**
 * String callback
 */
public interface StringCallback {

  /**
   * Reports an email or a phone value, each through its own method.
   */
  void onEmail(String str);
  void onPhone(String str);
}
