package com.zalnotra.msg.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Links from chat cards to the app's own pages.
 */
public final class OrderUrlUtils {

    /** The order detail page; it reads the order from "tradeOrderId". */
    public static final String ORDER_DETAIL_URL = "shopapp://native.m.shop.example/order_detail";

    private OrderUrlUtils() {
    }

    /** The order detail page of the order, or null when there is no order id. */
    public static String getOrderUrl(Context context, String orderId) {
        // A null or empty id gives null.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        // appendQueryParameter encodes the id, so an id with "&" or spaces stays one value.
        return Uri.parse(ORDER_DETAIL_URL).buildUpon()
                .appendQueryParameter("tradeOrderId", orderId)
                .build().toString();
    }
}
