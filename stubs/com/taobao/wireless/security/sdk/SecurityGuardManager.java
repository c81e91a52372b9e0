// Stands in for com.taobao.wireless.security.sdk.SecurityGuardManager of an outside SDK, which the first commit uses but does not hold.
package com.taobao.wireless.security.sdk;

public class SecurityGuardManager {
    public SecurityGuardManager() {
    }

    public com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }

    public static com.taobao.wireless.security.sdk.SecurityGuardManager getInstance(android.app.Application p0) {
        return null;
    }
}
