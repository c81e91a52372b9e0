// Stand-in for Phenix's disk cache supplier, as the disk cache builder's a() gives it: the disk
// caches by priority. The stand-in Phenix keeps no disk cache, so there are none.
package com.taobao.phenix.cache.disk;

import java.util.Collection;
import java.util.Collections;

public class DiskCacheSupplier {
    public Collection<b_2> getAll() {
        return Collections.emptyList();
    }
}
