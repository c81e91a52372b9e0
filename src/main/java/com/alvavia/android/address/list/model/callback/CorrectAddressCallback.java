/*
 * Callback for correcting one address: receives the corrected address on success, or an error code
 * and message.
 */
package com.alvavia.android.address.list.model.callback;

import com.alvavia.android.address.list.model.dto.UserAddress;

public interface CorrectAddressCallback {

  void onCorrectSuccess(UserAddress address);

  void onFailed(String errorCode, String errorMsg);
}
