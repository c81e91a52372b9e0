package com.zalnotra.android.provider.cart;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The listener of an add-to-cart request: the callers override the outcome they act on; the
 * other one is logged.
 */
public class LazBasicAddCartListener extends LazAbsRemoteListener {
    private static final String TAG = "LazAddCart";
    /** Extra values of the cart (tracking, source page) the request was made with. */
    protected final JSONObject cartExtras;

    public LazBasicAddCartListener() {
        // With no extras, cartExtras is null; subclasses check before reading it.
        this(null);
    }

    public LazBasicAddCartListener(JSONObject cartExtras) {
        this.cartExtras = cartExtras;
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        Log.i(TAG, "added to cart");
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // A null response logs only the tag; otherwise the mtop ret code and message follow.
        Log.w(TAG, "add to cart failed: " + errTag + " "
                + (mtopResponse == null ? "" : mtopResponse.getRetCode() + " " + mtopResponse.getRetMsg()));
    }
}
