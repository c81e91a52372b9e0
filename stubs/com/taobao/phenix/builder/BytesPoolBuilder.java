// Stand-in for Phenix's bytes-pool builder: a() builds (once) the pool of byte buffers.
package com.taobao.phenix.builder;

public class BytesPoolBuilder {
    private com.taobao.phenix.bytes.a_2 pool;

    public synchronized com.taobao.phenix.bytes.a_2 a() {
        if (pool == null) {
            pool = new com.taobao.phenix.bytes.a_2();
        }
        return pool;
    }
}
