/*
 * Declares the single callback invoked when a pre-hot load succeeds.
 */
package com.zalnotra.android.rocket.performance;

// 预热加载成功回调
public interface PreHotLoadCallback {
    void onSuccess();
}
