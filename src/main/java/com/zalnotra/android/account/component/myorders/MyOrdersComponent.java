/*
 * Builds the My Orders section from a component's JSON fields. It holds a headline title, a "view
 * all" text and link, tracking data, an optional order list and logistics data. All parsing
 * happens in reload, which reads the inherited fields object after the superclass reload.
 * MyOrdersVH then reads the results through the getters.
 */
package com.zalnotra.android.account.component.myorders;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.account.component.myorders.bean.Logistics;
import com.zalnotra.android.account.component.myorders.bean.LogisticsItem;
import com.zalnotra.android.account.component.myorders.bean.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersComponent extends Component {
    private String title;
    private String viewAllText;
    private String viewAllLinkUrl;
    private List<OrderItem> orderItems;
    private Logistics logistics;
    private TrackInfo trackInfo;

    public MyOrdersComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    public Logistics getLogistics() {
        return logistics;
    }

    /**
     * Unlike getLogistics, this dereferences logistics directly, so it needs reload to have set
     * logistics first.
     */
    public List<LogisticsItem> getLogisticsItems() {
        return logistics.getLogisticsItems();
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getTitle() {
        return title;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public String getViewAllLinkUrl() {
        return viewAllLinkUrl;
    }

    public String getViewAllText() {
        return viewAllText;
    }

    @Override
    public void reload(JSONObject newJSON) {
        // The reads below use the inherited fields object, so the superclass reload runs before
        // them.
        super.reload(newJSON);
        // The defaults here are "Voucher promotions" for the headline and "View all" for the link
        // text. The link itself defaults to empty, which makes MyOrdersVH skip navigation on
        // click.
        title = CacheUtils2.optStringFromJson("title", "Voucher promotions", fields);
        viewAllText = CacheUtils2.optStringFromJson("viewAllText", "View all", fields);
        viewAllLinkUrl = CacheUtils2.optStringFromJson("viewAllLinkUrl", "", fields);
        trackInfo = new TrackInfo(fields);

        // A missing or malformed itemList is ignored. When the list is empty or missing, orderItems
        // is null.
        orderItems = null;
        JSONArray array = null;
        try {
            array = fields.getJSONArray("itemList");
        } catch (Exception e) {
        }
        if (array != null && !array.isEmpty()) {
            orderItems = new ArrayList<>();
            // Null entries are skipped: an array of an object, a null and an object yields two
            // OrderItems.
            for (JSONObject object : (Iterable<JSONObject>) (Iterable) array) {
                if(object != null) {
                    orderItems.add(new OrderItem(object));
                }
            }
        }

        // Logistics is rebuilt from the whole fields object on every reload, so getLogistics
        // returns non-null afterwards.
        logistics = new Logistics(fields);
    }
}
