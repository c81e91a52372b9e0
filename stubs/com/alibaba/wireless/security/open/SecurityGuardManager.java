// Stands in for com.alibaba.wireless.security.open.SecurityGuardManager of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open;

public class SecurityGuardManager {
    public SecurityGuardManager() {
    }

    public com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return null;
    }

    public static com.alibaba.wireless.security.open.SecurityGuardManager getInstance(android.app.Application p0) {
        return null;
    }
}
