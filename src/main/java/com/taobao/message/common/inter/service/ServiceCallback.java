package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.model.CallContext;

import java.util.ArrayList;

/**
 * Callback that also acts as an event dispatcher, so services can post events through the same
 * object they report results on.
 */
public interface ServiceCallback extends EventDispatcher2 {

    @Deprecated
    void dispatch(ArrayList events,CallContext callContext);
}
