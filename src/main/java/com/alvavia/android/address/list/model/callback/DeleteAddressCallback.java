/*
 * Callback for deleting an address: a bare success signal, or an error code and message.
 */
package com.alvavia.android.address.list.model.callback;

public interface DeleteAddressCallback {

  void onSuccess();

  void onFailed(String errorCode, String errorMsg);
}
