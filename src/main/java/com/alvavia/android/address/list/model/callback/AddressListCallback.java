/*
 * Callback contract for an address list query: either the parsed addresses on success, or an error
 * code and message.
 */
package com.alvavia.android.address.list.model.callback;

import com.alvavia.android.address.list.model.dto.UserAddress;

import java.util.ArrayList;

public interface AddressListCallback {

  void onAddressListSuccess(ArrayList<UserAddress> addressList);

  void onFailed(String errorCode, String errorMsg);
}
