package com.alibaba.wireless.security.open.avmp;

// Stands in for com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent of an outside SDK, which the first commit uses but does not hold.
public class IAVMPGenericComponent {
    public IAVMPGenericComponent() {
    }
}
