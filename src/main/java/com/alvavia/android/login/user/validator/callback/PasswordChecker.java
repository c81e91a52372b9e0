/*
 * Returns whether a password passes a check that the implementer defines.
 */
package com.alvavia.android.login.user.validator.callback;

public interface PasswordChecker {
  boolean checkPasswordValid(String password);
}
