// Stand-in for a cross-process call (com.taobao.aranger.core.entity.Call): no IPC runs here; it names the
// service it is for.
package com.taobao.aranger.core.entity;

import com.taobao.aranger.core.wrapper.ServiceWrapper;

public class Call {
    private final ServiceWrapper serviceWrapper;

    public Call(ServiceWrapper serviceWrapper) {
        this.serviceWrapper = serviceWrapper;
    }

    public ServiceWrapper getServiceWrapper() {
        return serviceWrapper;
    }
}
