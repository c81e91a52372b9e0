// Stand-in for Phenix's disk cache interface (com.taobao.phenix.cache.disk.b_2): a() opens it.
package com.taobao.phenix.cache.disk;

public interface b_2 {
    boolean a();
}
