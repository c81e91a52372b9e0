// Stand-in for the cross-process service description (com.taobao.aranger.core.wrapper.ServiceWrapper).
package com.taobao.aranger.core.wrapper;

public class ServiceWrapper {
    private final int type;

    public ServiceWrapper(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
