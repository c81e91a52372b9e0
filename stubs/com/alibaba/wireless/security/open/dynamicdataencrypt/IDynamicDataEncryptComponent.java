// Stands in for com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

public class IDynamicDataEncryptComponent {
    public IDynamicDataEncryptComponent() {
    }

    public String dynamicEncryptDDp(String p0) {
        return null;
    }
}
