// Stands in for com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent of an outside SDK.
package com.alibaba.wireless.security.open.avmp;

public class IAVMPGenericComponent {
    public IAVMPGenericComponent() {
    }
}
