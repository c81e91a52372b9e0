/*
 * Callback for the parcel-received request, reporting either success or failure.
 */
package com.zalnotra.android.logistics.delivery.datasource;

public interface ParcelReceivedCallback {
    void onSuccess();
    void onFailed();
}
