/*
 * Receives the outcome of an order address request without any result data.
 */
package com.zalnotra.android.provider.order;

public interface OrderAddressCallback {

    void onFailed();

    void onSuccess();
}
