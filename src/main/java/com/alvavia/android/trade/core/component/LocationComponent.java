/*
 * Exposes the fields of a delivery location entry: title, button text, post code and flags that
 * default to true or false when absent. The location id is read from and written to the
 * "addressId" key, and setLocation writes the id and title back into the fields so later getters
 * return them.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class LocationComponent extends Component {

    public LocationComponent(JSONObject data) {
        super(data);
    }

    public String getButtonText() {
        return getString("buttonText");
    }

    public String getLocationId() {
        return getString("addressId");
    }

    public String getPostCode() {
        return getString("postCode");
    }

    public boolean getSkipAddressBook() {
        // Defaults to true when the key is absent.
        return getBoolean("skipAddressBook", true);
    }

    public String getTitle() {
        return getString("title");
    }

    public boolean isEditable() {
        return getBoolean("editable", true);
    }

    public boolean isJumpDropPin() {
        return getBoolean("isJumpDropPin", false);
    }

    public void setLocation(String locationId, String title) {
        // Does nothing when the fields are null.
        if (fields != null) {
            fields.put("addressId", locationId);
            fields.put("title", title);
        }
    }
}
