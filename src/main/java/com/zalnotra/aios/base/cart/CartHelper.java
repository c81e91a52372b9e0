package com.zalnotra.aios.base.cart;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Add to cart from a DX card: the card's item is sent as the one entry of "addItems", tagged
 * with the source it was added from; the answer's message, if any, is shown as a toast.
 */
public class CartHelper {

    public static void addToCart(final Context context, JSONObject item, String scene, String source) {
        // A null item sends no request, and no callback follows.
        if (item == null) {
            return;
        }
        JSONArray addItems = new JSONArray();
        addItems.add(item);
        JSONObject params = new JSONObject();
        // The items go as JSON text holding exactly one element, not as an array value.
        params.put("addItems", addItems.toJSONString());
        params.put("addFrom", source);
        JSONObject extras = new JSONObject();
        extras.put("scene", scene);
        // The listener keeps the context until the answer arrives, so an activity passed here is
        // held for that long.
        LazCartServiceProvider.addToCart(params, new LazBasicAddCartListener(extras) {
            @Override
            public void onResultSuccess(JSONObject data) {
                // The base listener handles the answer first, and the toast follows.
                super.onResultSuccess(data);
                String msg = data == null ? null : data.getString("msgInfo");
                // A missing or empty message shows no toast, and neither does a null context.
                if (context != null && msg != null && !msg.isEmpty()) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errTag) {
                super.onResultError(mtopResponse, errTag);
                // The server's return message is used as it stands. A null response shows nothing.
                String msg = mtopResponse == null ? null : mtopResponse.getRetMsg();
                if (context != null && msg != null && !msg.isEmpty()) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
