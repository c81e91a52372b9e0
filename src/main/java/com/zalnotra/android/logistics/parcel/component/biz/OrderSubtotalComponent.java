/*
 * Shows an order subtotal: the items text and total are read straight from the data, while the
 * paid method is parsed from the "paidMethod" object by reload and cached.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.entity.PaidMethod;

public class OrderSubtotalComponent extends Component {
    private PaidMethod paidMethod;

    public OrderSubtotalComponent(JSONObject jsonObject) {
        reload(jsonObject);
    }

    public String getItemsText() {
        return getString("itemsText");
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        paidMethod = null;
        if (fields.containsKey("paidMethod")) {
            JSONObject obj = this.fields.getJSONObject("paidMethod");
            if (obj != null) {
                paidMethod = new PaidMethod(obj);
            }
        }
    }

    public String getTotal() {
        return getString("total");
    }

    /**
     * Only reload sets this, so it is null when "paidMethod" was absent or null in the last data
     * loaded.
     */
    public PaidMethod getPaidMethod() {
        return paidMethod;
    }
}
