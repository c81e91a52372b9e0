/*
 * Click listener for the custom add-to-cart toast. It sends a click hit whose spm is built from
 * fromPage and "viewcart", reusing the page name and parameter map from the toast's exposure hit.
 * It then opens the cart deep link with fromPage and fromComponent as query parameters. Any
 * Exception is logged instead of thrown.
 */
package com.alvavia.android.trade.core.dinamic.event;

import android.net.Uri;
import android.view.View;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.silkroad.foundation.protocol.trace.TraceService;

import java.util.HashMap;
import java.util.Map;

final class ViewCartToastClickListener implements View.OnClickListener {
    final AddToCartEventHandler handler;
    final TraceService tracer;
    final AddToCartInfo info;
    final String pageName;
    final Map trackParams;

    @Override
    public void onClick(View view) {
        try {
            String buildSpm = tracer.buildSpm(info.getFromPage(), "viewcart");
            tracer.sendPageHit(pageName, "a2c_success_toast_viewcart_clk", buildSpm, trackParams);

            Uri.Builder buildUpon = Uri.parse("shopapp://www.shop.example/cart").buildUpon();
            buildUpon.appendQueryParameter("fromPage", info.getFromPage());
            buildUpon.appendQueryParameter("fromComponent", info.getFromComponent());
            // handler.context is read at click time, so it is the context of the most recent event
            // that handler received.
            Dragon.fromUrl(handler.context, buildUpon.build().toString()).start();
        } catch (Exception e) {
            // A tracking or navigation failure only logs the exception message; the toast click
            // then does nothing.
            MrvLogger.logError("DXMRVAddToCartEventHandler", com.ali.ha.fulltrace.a_2.a("DXMRVAddToCartEventHandler.showSnackbar").append(e.getMessage()).toString());
        }
    }

    /**
     * Keeps the references it is given, including the trackParams map shared with the exposure
     * hit.
     */
    ViewCartToastClickListener(AddToCartEventHandler addToCartEventHandler, TraceService traceService, AddToCartInfo addToCartInfo, String pageName, HashMap trackParams) {
        this.handler = addToCartEventHandler;
        this.tracer = traceService;
        this.info = addToCartInfo;
        this.pageName = pageName;
        this.trackParams = trackParams;
    }
}
