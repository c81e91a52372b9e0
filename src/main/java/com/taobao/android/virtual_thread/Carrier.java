/*
 * Thread subclass that runs the given Runnable under the given name.
 */
package com.taobao.android.virtual_thread;

import androidx.annotation.Keep;

@Keep
class Carrier extends Thread {
    Carrier(Runnable target, String name) {
        super(target, name);
    }
}
