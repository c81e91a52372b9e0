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

  /** The account has no password yet: the token of the step that sets one. */
  default void onCompletePassword(String token) {
  }

  /** The account waits in its deletion cool-off: the url of the page to confirm it. */
  default void onToken(String url) {
  }
}
