// Stands in for com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent of an outside SDK.
package com.alibaba.wireless.security.open.middletier;

public class IMiddleTierGenericComponent {
    public IMiddleTierGenericComponent() {
    }
}
