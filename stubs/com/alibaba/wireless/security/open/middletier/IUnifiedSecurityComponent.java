// Stands in for com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent of an outside SDK.
package com.alibaba.wireless.security.open.middletier;

public class IUnifiedSecurityComponent {
    public IUnifiedSecurityComponent() {
    }
}
