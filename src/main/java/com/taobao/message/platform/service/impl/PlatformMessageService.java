/*
 * Answers message-check callbacks for one identifier. The constructor looks up that identifier's
 * message data source in the registry, and checkMessages converts the incoming view objects to
 * models and passes them on with the caller's context.
 */
package com.taobao.message.platform.service.impl;

import com.taobao.message.common.inter.service.ServiceCallback;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.platform.convert.MessageDOConverter;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;

import java.util.ArrayList;

public final class PlatformMessageService implements ServiceCallback {

    private RippleMessageDataSource dataSource;
    private String identifier;

    public PlatformMessageService(String identifier) {
        this.identifier = identifier;
        // Looked up once here, so this instance keeps whatever the registry returned at
        // construction.
        this.dataSource = RippleDataSourceRegistry.getInstance().getDataSource(
            RippleMessageDataSource.class, this.identifier);
    }

    /**
     * 转换后交给数据源检查
     */
    @Override
    public final void checkMessages(ArrayList portVos, CallContext context) {
        ArrayList dos = MessageDOConverter.toModelList(portVos);
        // When conversion yields null, the data source is not called at all and nothing is checked
        // for that batch.
        if (dos == null) {
            return;
        }
        dataSource.checkMessages(dos, context);
    }

    @Override
    public final void addEventListener(EventListener eventListener) {

    }


    @Override
    public final void dispatchEvent(Event event) {

    }

    @Override
    public final void removeEventListener(EventListener eventListener) {

    }
}
