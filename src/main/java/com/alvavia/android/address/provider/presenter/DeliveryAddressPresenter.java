/*
 * Drives the delivery address picker: it loads the user's saved addresses through the model's
 * inherited queryAddressList and saves a chosen location with updateLastEnteredLocation. Both
 * paths show loading first, then in the callback hide loading and report to SelectDeliveryView,
 * checking for a null view before each call.
 */
package com.alvavia.android.address.provider.presenter;

import android.os.Bundle;

import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.list.model.callback.AddressListCallback;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.provider.model.SelectDeliveryAddressModel;
import com.alvavia.android.address.provider.model.callback.UpdateLocationCallback;
import com.alvavia.android.address.provider.view.SelectDeliveryView;
import com.alvavia.android.address.list.router.AddressListRouter;

import java.util.ArrayList;

public final class DeliveryAddressPresenter extends AbsPresenter<SelectDeliveryView, SelectDeliveryAddressModel, AddressListRouter> {
    public DeliveryAddressPresenter(SelectDeliveryView view) {
        super(view);
    }

    public final void loadAddressList() {
        // Called without a null check on the view, so an attached view is required here, as it is
        // in updateLocation.
        this.getView().showLoading();
        this.model.queryAddressList(new AddressListCallback() {
            @Override
            public final void onAddressListSuccess(ArrayList<UserAddress> addresses) {
                if (DeliveryAddressPresenter.this.getView() != null) {
                    DeliveryAddressPresenter.this.getView().dismissLoading();
                }

                if (DeliveryAddressPresenter.this.getView() != null) {
                    DeliveryAddressPresenter.this.getView().getAddressListSuccess(addresses);
                }
            }

            @Override
            public final void onFailed(String errorCode, String errorMsg) {
                if (DeliveryAddressPresenter.this.getView() != null) {
                    DeliveryAddressPresenter.this.getView().dismissLoading();
                }

                if (DeliveryAddressPresenter.this.getView() != null) {
                    // List failures reach the view with both code and message, whereas failed
                    // location updates only show a toast.
                    DeliveryAddressPresenter.this.getView().getAddressListFailed(errorCode, errorMsg);
                }
            }
        }, "pdp");
    }

    /**
     * Expects a non-null Bundle; each of the three keys that is missing yields null, which is sent
     * to the model as is.
     */
    public final void updateLocation(Bundle bundle) {
        String locationTreeId = bundle.getString("locationTreeId");
        String locationTreeName = bundle.getString("locationTreeName");
        String postCode = bundle.getString("postCode");
        // Loading is shown only after the bundle is read, so a null bundle fails before any
        // loading state appears.
        this.getView().showLoading();
        this.model.updateLastEnteredLocation(locationTreeId, locationTreeName, postCode, new UpdateLocationCallback() {
            @Override
            public final void onSuccess() {
                if (DeliveryAddressPresenter.this.getView() != null) {
                    DeliveryAddressPresenter.this.getView().dismissLoading();
                }

                if (DeliveryAddressPresenter.this.getView() != null) {
                    DeliveryAddressPresenter.this.getView().updateLocationSuccess();
                }
            }

            @Override
            public final void onFailed(String errorMsg) {
                if (DeliveryAddressPresenter.this.getView() != null) {
                    DeliveryAddressPresenter.this.getView().dismissLoading();
                }

                if (DeliveryAddressPresenter.this.getView() != null) {
                    // The message may be empty, since the model reports a false or missing service
                    // result with an empty string.
                    DeliveryAddressPresenter.this.getView().showToast(errorMsg);
                }
            }
        });
    }
}
