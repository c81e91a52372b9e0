/*
 * Reads delivery address fields such as consignee, mobile, post code and the shipping and billing
 * IDs from the component's JSON data through the base getters. The constructor goes through
 * reload, which only delegates to the base class, so nothing is cached and each getter reads the
 * current data. The two ID strings drive both the emptiness check and the numeric pair built by
 * getAddressIds.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Component for delivery address.
 */

public class AddressComponent extends Component {
    public static final String ADDRESS_TAG_HOME = "HOME";
    public static final String ADDRESS_TAG_WORK = "WORK";
    public static final String ADDRESS_TAG_COLLECTION_POINT = "COLLECTIONPOINT";

    /** Delivery address. */
    public static final String ADDRESS_TYPE_DELIVERY = "shipping";

    /** Billing address. */
    public static final String ADDRESS_TYPE_BILLING = "billing";

    public AddressComponent(JSONObject data) {
        reload(data);
    }

    public String getAddressId() {
        return getString("addressId");
    }

    public String getShippingAddressId() {
        return getString("shippingAddressId");
    }

    public String getBillingAddressId() {
        return getString("billingAddressId");
    }

    /**
     * True only when both the shipping and billing IDs are null or empty; the plain addressId key
     * is not consulted.
     */
    public boolean isAddressEmpty() {
        return TextUtils.isEmpty(getShippingAddressId()) &&
         TextUtils.isEmpty(getBillingAddressId());
    }

    /**
     * Index 0 holds the shipping ID and index 1 the billing ID, and each is left at 0 when blank.
     * A parse failure silently ends the block: shipping "12" with billing "x" gives [12, 0], while
     * shipping "x" with billing "34" gives [0, 0] because the billing ID is never reached.
     */
    public long[] getAddressIds() {
        long[] addressIds = new long[2];
        try {
            String shipAddrId = getShippingAddressId();
            String billAddrId = getBillingAddressId();

            if (!TextUtils.isEmpty(shipAddrId)) {
                addressIds[0] = Long.parseLong(shipAddrId);
            }

            if (!TextUtils.isEmpty(billAddrId)) {
                addressIds[1] = Long.parseLong(billAddrId);
            }
        } catch (Exception e) {}
        return addressIds;
    }

    public String getAddress() {
        return getString("address");
    }

    public String getConsignee() {
        return getString("consignee");
    }

    public String getMobile() {
        return getString("mobile");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getNote() {
        return getString("note");
    }

    public String getPostCode() {
        return getString("postCode");
    }

    /**
     * Passes true as the default, as isDetail does for its key.
     */
    public boolean isEditable() {
        return getBoolean("editable", true);
    }

    public String getButtonText() {
        return getString("buttonText");
    }

    public String getCollapseTitle() {
        return getString("collapseTitle");
    }

    public String getTagText() {
        return getString("tagText");
    }

    public boolean isDetail() {
        return getBoolean("isDetail", true);
    }

    public String getKind() {
        return getString("kind");
    }

    public String getTagOptionsLabel() {
        return getString("label");
    }

    public String getTagKey() {
        return getString("tagKey");
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
    }
}
