/*
 * Declares one hook that forces MTOP initialization when called.
 */
package com.zalnotra.android.compat.network;

public interface MtopForceInitializer {
    void forceInitMtop();
}
