// Stands in for com.alibaba.wireless.security.open.middletier.fc.IFCComponent of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open.middletier.fc;

public class IFCComponent {
    public IFCComponent() {
    }
}
