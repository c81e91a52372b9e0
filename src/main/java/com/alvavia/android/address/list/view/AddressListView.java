/*
 * Screen contract for the address list: loading indicators from LoadingView, plus one success and
 * one failure callback each for loading, correcting and deleting addresses. correctAddressSuccess
 * receives the previous address and the corrected one together.
 */
package com.alvavia.android.address.list.view;

import com.alvavia.android.address.core.basic.LoadingView;
import com.alvavia.android.address.list.model.dto.UserAddress;

import java.util.List;

public interface AddressListView extends LoadingView {

  void getAddressListSuccess(List<UserAddress> addressList);

  void getAddressListFailed(String errorCode, String errorMsg);

  void correctAddressSuccess(UserAddress still, UserAddress correct);

  void correctAddressFailed(String errorCode, String errorMsg);

  void deleteAddressSuccess(UserAddress address);

  void deleteAddressFailed(String error, String errorMsg);
}
