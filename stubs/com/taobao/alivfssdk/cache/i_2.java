// Stand-in for alivfs's cache interface (com.taobao.alivfssdk.cache.i_2); its implementation is a_2.
package com.taobao.alivfssdk.cache;

public interface i_2 {
    /** Removes every value of this cache. */
    void R();

    /** Told when a write ends: the key, and whether it succeeded. */
    interface e_2 {
        void a(String key, boolean success);
    }
}
