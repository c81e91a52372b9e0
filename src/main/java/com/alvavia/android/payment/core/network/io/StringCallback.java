/*
 * Reports a request's outcome as a body string or a bare failure.
 */
package com.alvavia.android.payment.core.network.io;

public interface StringCallback {

  void onSuccess(String json);

  void onFailure();

}
