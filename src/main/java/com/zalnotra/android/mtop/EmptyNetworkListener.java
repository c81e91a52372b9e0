/*
 * Implements both PanelSelectCallback methods as no-ops, so any response or cancellation passed to
 * it is dropped.
 */
package com.zalnotra.android.mtop;

import callback.PanelSelectCallback;
import mtopsdk.network.Call;
import mtopsdk.network.domain.Response;

public class EmptyNetworkListener implements PanelSelectCallback {
    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onCancel(Call call) {
    }
}
