/*
 * Reads a cart shop header's values from the component's fields, each null when the fields are
 * absent, and builds the checkbox and action button objects lazily from their nested JSON, caching
 * them until reload.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.ActionButton;
import com.alvavia.android.trade.core.mode.entity.Checkbox;

/**
 * A shop's header in the cart: its name, logos, link, seller id, the checkbox that selects all
 * its items and an optional action button. Parsed objects are kept until the next reload.
 */
public class ShopComponent extends Component {
    private Checkbox checkbox;
    private ActionButton actionButton;

    public ShopComponent(JSONObject data) {
        super(data);
    }

    private String field(String key) {
        return fields == null ? null : fields.getString(key);
    }

    public String getShopName() {
        return field("name");
    }

    public String getSellerId() {
        return field("sellerId");
    }

    public String getLink() {
        return field("link");
    }

    public String getLogo() {
        return field("logo");
    }

    public String getRoundLogo() {
        return field("roundLogo");
    }

    public Checkbox getCheckbox() {
        // Built on the first call when fields has a checkbox object; with none, null is returned
        // and the check repeats on the next call.
        if (checkbox == null && fields != null && fields.getJSONObject("checkbox") != null) {
            checkbox = new Checkbox(fields.getJSONObject("checkbox"));
        }
        return checkbox;
    }

    public ActionButton getActionButton() {
        // Same lazy build as the checkbox, from the actionButton object.
        if (actionButton == null && fields != null && fields.getJSONObject("actionButton") != null) {
            actionButton = new ActionButton(fields.getJSONObject("actionButton"));
        }
        return actionButton;
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // Clearing both caches makes the next getter build from the reloaded data instead of
        // returning objects of the old data.
        checkbox = null;
        actionButton = null;
    }
}
