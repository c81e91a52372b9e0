/*
 * Sends an add-to-cart request for a list of products and reports the result through a small
 * listener. Each CartProduct becomes a JSON item with itemId, skuId, cartItemId and quantity. The
 * item array is serialized and placed in the request body under "addItems", then passed to one
 * shared cart service provider. The provider's success and error callbacks are mapped to onSuccess
 * or onError on the caller's listener.
 */
package com.zalnotra.android.search.srp.cart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.search.cart.model.AddToCartResponse;
import com.zalnotra.android.search.cart.model.CartProduct;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * LAS Add to Cart util
 */
public final class CartHelper {

    /**
     * Because this is 0, the SOURCE_TYPE checks in both callbacks always pass.
     */
    public static final int SOURCE_TYPE = 0;

    /**
     * One provider instance is shared by every addToCart call.
     */
    private static final LazCartServiceProvider cartServiceProvider = new LazCartServiceProvider();

    /**
     * Callback for addToCart; either message may be null.
     */
    public interface AddCartListener {

        void onSuccess(@Nullable String msg);

        void onError(@Nullable String errorMsg);
    }

    /**
     * LAS product adds to cart and provides the result with listener
     */
    public static void addToCart(@NonNull final AddCartListener listener,
                                 @NonNull ArrayList<CartProduct> requestedChanges) {
        // An empty product list still sends a request, with addItems set to "[]".
        JSONArray addItemArray = new JSONArray();
        JSONObject temp;

        // transforms each CartProduct into a request item
        for (CartProduct cartProduct : requestedChanges) {
            temp = new JSONObject();
            temp.put("itemId", cartProduct.getIdentifier().itemId);
            temp.put("skuId", cartProduct.getIdentifier().skuId);
            // A null cartItemId is sent as an empty string.
            temp.put("cartItemId", cartProduct.getCartItemId() == null ? "" : cartProduct.getCartItemId());
            temp.put("quantity", cartProduct.getQuantity());
            addItemArray.add(temp);
        }

        // constructs the request body
        String requestAddItems = addItemArray.toJSONString();
        JSONObject bodyObject = new JSONObject();
        // The array goes in as a JSON string, not a nested array, for example
        // {"addItems":"[{\"itemId\":...}]"}.
        bodyObject.put("addItems", requestAddItems);

        cartServiceProvider.addToCart(bodyObject, new LazBasicAddCartListener() {

            @Override
            public void onResultSuccess(JSONObject result) {
                // The base listener's handling runs before the result is passed on.
                super.onResultSuccess(result);
                if (SOURCE_TYPE == 0) {
                    // getBoolean returns a Boolean object, so a missing "success" key is treated
                    // as false.
                    boolean success = Boolean.TRUE.equals(result.getBoolean("success"));
                    if (success) {
                        String msgInfo = result.getString("msgInfo");
                        try {
                            // If parsing fails the Throwable is swallowed; the server reported
                            // success, so the listener still gets onSuccess below.
                            AddToCartResponse responseModel = JSON.parseObject(result.toString(),
                                    AddToCartResponse.class);
                            List<CartProduct> cartItems = responseModel.addItems;
                        } catch (Throwable t) {
                        }
                        listener.onSuccess(msgInfo);
                    } else {
                        // The failure text comes from msgInfo and may be null.
                        listener.onError(result.getString("msgInfo"));
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse response, String errorMessage) {
                super.onResultError(response, errorMessage);
                if (SOURCE_TYPE == 0) {
                    // an expired session is not reported to the listener
                    if (!"FAIL_SYS_SESSION_EXPIRED".equalsIgnoreCase(response.getRetCode())) {
                        // Any other error code reaches the listener with the response's retMsg.
                        listener.onError(response.getRetMsg());
                    }
                }
            }
        });
    }
}
