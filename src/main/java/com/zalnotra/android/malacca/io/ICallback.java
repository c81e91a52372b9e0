/*
 * Single no-argument notice; the result itself is not passed to it.
 */
package com.zalnotra.android.malacca.io;

/**
 *
 * description 异步请求的回调
 */

public interface ICallback {

    void onResult();
}
