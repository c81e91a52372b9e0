package com.alvavia.android.address.provider.view;

import com.alvavia.android.address.core.basic.LoadingView;
import com.alvavia.android.address.list.model.dto.UserAddress;

import java.util.ArrayList;

/**
 * The delivery address picker: shows the user's addresses and confirms a changed delivery
 * location.
 */
public interface SelectDeliveryView extends LoadingView {
    void getAddressListSuccess(ArrayList<UserAddress> deliveryList);

    void getAddressListFailed(String errorCode, String errorMsg);

    /**
     * Confirms that the delivery location was changed; it carries no data.
     */
    void updateLocationSuccess();
}
