// Stands in for com.alibaba.wireless.security.open.middletier.fc.IFCComponent of an outside SDK.
package com.alibaba.wireless.security.open.middletier.fc;

public class IFCComponent {
    public IFCComponent() {
    }
}
