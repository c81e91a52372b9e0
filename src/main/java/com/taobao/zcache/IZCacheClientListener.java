/*
 * Declares two no-argument callbacks, kept from code shrinking by @Keep.
 */
package com.taobao.zcache;

import androidx.annotation.Keep;

@Keep
public interface IZCacheClientListener {
    void clientActived();

    void clientDeactived();
}
