/*
 * Runs once the login flow started by AddToCartEventHandler.b ends. If the user is logged in, a
 * single-SKU item goes straight to addItemToCart with no panel. Otherwise an AriseSkuPanel in
 * "confirm" scene is opened, and its SkuPanelCallback performs the add later. If login did not
 * complete, the run is tracked as "atc_clk_failure" with "Login cancel".
 */
package com.alvavia.android.trade.core.dinamic.event;

import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.AriseSkuPanel;

import java.util.HashMap;

final class AddToCartLoginRunnable implements Runnable {
    final AddToCartEventHandler handler;
    final AddToCartInfo info;

    AddToCartLoginRunnable(AddToCartEventHandler addToCartEventHandler, AddToCartInfo addToCartInfo) {
        this.handler = addToCartEventHandler;
        this.info = addToCartInfo;
    }

    @Override
    public final void run() {
        if (LoginHelper.isLoggedIn()) {
            // Compared ignoring case, so "TRUE" or "True" also skip the SKU panel.
            if ("true".equalsIgnoreCase(this.info.isSingleSku)) {
                AddToCartEventHandler.addItemToCart(this.handler, this.info, null);
            } else {
                AddToCartEventHandler addToCartEventHandler = this.handler;
                AddToCartInfo addToCartInfo = this.info;
                HashMap hashMap = new HashMap();
                hashMap.put("fromPage", addToCartInfo.getFromPage());
                hashMap.put("fromComponent", addToCartInfo.getFromComponent());
                AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
                // The panel's from value is always "jfy", whatever the event's scene was.
                builder.setFrom("jfy");
                builder.setItemId(addToCartInfo.itemId);
                builder.setSkuId(addToCartInfo.skuId);
                builder.setScene("confirm");
                builder.setExtension(hashMap);
                // Auto-dismiss is turned off; the sheet is later passed to addItemToCart through
                // onSheetReady.
                builder.disableAutoDismiss();
                builder.setSkuPanelListener(new SkuPanelCallback(addToCartEventHandler, addToCartInfo));
                // The built panel is shown and the add proceeds from SkuPanelCallback.
                builder.build(addToCartInfo.context).show();
                return;
            }
            return;
        }
        // Reached whenever the user is not logged in when the flow calls back.
        AddToCartEventHandler.trackAddToCart("atc_clk_failure", this.info, "Login cancel", null);
    }
}
