package com.zalnotra.android.pdp.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Product page helpers. */
public final class PdpUtils {

    /** Sent in the app when the add-to-cart flow of the product page has finished. */
    public static final String ACTION_ADD_TO_CART_FINISHED = "pdp_add_to_cart_finished";

    private PdpUtils() {
    }

    public static void notifyAddToCartFinished(Context context) {
        // Without a context there is no LocalBroadcastManager to send through, so the notice is
        // dropped silently.
        if (context == null) {
            return;
        }
        // A local broadcast: only receivers registered in this process see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_ADD_TO_CART_FINISHED));
    }
}
