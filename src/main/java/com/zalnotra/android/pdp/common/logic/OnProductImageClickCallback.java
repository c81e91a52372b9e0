/*
 * Callback that receives a url string when a product image is clicked.
 */
package com.zalnotra.android.pdp.common.logic;

public interface OnProductImageClickCallback {
    void onProductImageClick(String url);
}
