package com.alibaba.wireless.security.open.dynamicdataencrypt;

// Stands in for com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent of an outside SDK, which the first commit uses but does not hold.
public class IDynamicDataEncryptComponent {
    public IDynamicDataEncryptComponent() {
    }

    public String dynamicEncryptDDp(String p0) {
        return null;
    }
}
