/*
 * Forwards a tap on a delivery-address row to the adapter's callback, but only when the address's
 * disable-selected value is exactly the string "false"; null, "true" or any other value makes the
 * tap do nothing.
 */
package com.alvavia.android.address.provider.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alvavia.android.address.list.model.dto.UserAddress;

final class AddressClickListener implements View.OnClickListener {

    final DeliveryListAdapter adapter;
    final UserAddress address;

    AddressClickListener(final DeliveryListAdapter deliveryListAdapter, UserAddress userAddress)
    {
        adapter = deliveryListAdapter;
        address = userAddress;
    }

    @Override
    public void onClick(View view) {
        // The callback is read from the adapter when the tap happens, so a callback set after
        // binding still applies.
        if (adapter.callback != null
                && TextUtils.equals("false", address.getDisableSelected())) {
            adapter.callback.onSelectAddress(address);
        }
    }
}
