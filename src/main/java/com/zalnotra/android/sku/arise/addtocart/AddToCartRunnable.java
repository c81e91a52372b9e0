/*
 * Runnable handed to the login helper; when run it submits the stored cart params through
 * AddToCartController.submitAddToCart.
 */
package com.zalnotra.android.sku.arise.addtocart;

import com.alibaba.fastjson.JSONObject;

final class AddToCartRunnable implements Runnable {

    final AddToCartController controller;
    final JSONObject params;

    AddToCartRunnable(AddToCartController controller, JSONObject jsonObject) {
        this.controller = controller;
        params = jsonObject;
    }

    @Override
    public final void run() {
        AddToCartController.submitAddToCart(controller, params);
    }
}
