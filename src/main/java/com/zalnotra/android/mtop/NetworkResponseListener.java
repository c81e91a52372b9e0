package com.zalnotra.android.mtop;

import mtopsdk.network.Call;
import mtopsdk.network.domain.Response;

/**
 * Hears the network layer's mtop calls: a response that came back, or a call that was cancelled.
 * Does nothing unless overridden.
 */
public abstract class NetworkResponseListener {
    /**
     * The empty bodies let a subclass override only the callback it needs.
     */
    public void onResponse(Call call, Response response) {
    }

    public void onCancel(Call call) {
    }
}
