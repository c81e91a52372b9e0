package com.zalnotra.msg.component.messageflow.message.express;

import android.content.Context;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.taobao.message.uicommon.model.Event;

/**
 * Adds no handling of its own; only the base avatar click handling applies.
 */
public final class ExpressMessage extends BaseMessageHandler {

    public ExpressMessage(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event e) {
        return super.onEvent(e);
    }
}
