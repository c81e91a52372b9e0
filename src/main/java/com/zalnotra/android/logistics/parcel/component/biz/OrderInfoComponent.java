/*
 * Exposes an order's title, subtitle, status, trade order ID and detail URL, each read by key from
 * the JSON passed to the base constructor; nothing is cached.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class OrderInfoComponent extends Component {
    public OrderInfoComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getOrderDetailUrl() {
        return getString("orderDetailUrl");
    }

    public String getStatus() {
        return getString("status");
    }

    public String getSubTitle() {
        return getString("subTitle");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getTradeOrderId() {
        return getString("tradeOrderId");
    }
}
