/*
 * Listener with matching two-string success and two-string failure reports.
 */
package com.alvavia.android.login.user.model.callback;

public interface ResultCallback {
  void onSuccess(String str, String str2);

  void onFailed(String str, String str2);
}
