// Stands in for com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open.middletier;

public class IUnifiedSecurityComponent {
    public IUnifiedSecurityComponent() {
    }
}
