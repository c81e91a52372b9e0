// Stands in for com.alibaba.wireless.security.open.umid.IUMIDComponent of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open.umid;

public class IUMIDComponent {
    public IUMIDComponent() {
    }
}
