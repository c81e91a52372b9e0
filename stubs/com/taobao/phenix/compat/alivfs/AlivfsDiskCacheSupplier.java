// Stand-in for Phenix's AlivfsDiskCacheSupplier: the disk cache supplier given to the disk cache
// builder. The stand-in Phenix keeps no disk cache; this only names the alivfs module it would use.
package com.taobao.phenix.compat.alivfs;

public class AlivfsDiskCacheSupplier {
    public static final String MODULE = "phenix";

    public String getModuleName() {
        return MODULE;
    }
}
