// Stands in for com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open.avmp;

public class IAVMPGenericComponent {
    public IAVMPGenericComponent() {
    }
}
